package app.news.core.main.pdf;

import app.issue.parse.Page2;
import com.evsanor.pressreader.android.display.PageDisplay;

/** A page slot of a render view; page is null while the slot is empty. */
public class PageBox implements PageDisplay {
    public Page2 page;

    @Override
    public Page2 getMPage() {
        return page;
    }
}
