/*
 * One section entry in the slider: its opening page and the page numbers it spans, plus a display
 * title. It also holds a measured width and a selection flag, both filled in by SectionAdapter.
 */
package app.pageslider;

import android.text.TextUtils;

import app.issue.parse.Page2;
import app.di.ServiceLocator;

import com.evsanor.stlouis.android.hc.R;

public class SectionItem {
    public int width;
    public final int[] pageNumbers;
    public boolean selected;
    public Page2 page;
    public final String title;

    public SectionItem(Page2 page, int[] pageNumbers) {
        this.page = page;
        this.pageNumbers = pageNumbers;

        // An empty title falls back to the page number. An empty label, or one equal to the
        // number, becomes the btn_page string. Page 4 with no title and label "4" gives "4"
        // followed by that string, in reverse order for right-to-left issues.
        String pageTitle = page.title;
        if (TextUtils.isEmpty(pageTitle))
            pageTitle = String.valueOf(page.pageNumber);

        String pageLabel;
        if (TextUtils.isEmpty(page.label) || page.label.equals(String.valueOf(page.pageNumber))) {
            pageLabel = ServiceLocator.getInstance().context.getString(R.string.btn_page);
        } else {
            pageLabel = page.label;
        }

        if (page.issue.isRightToLeft())
            this.title = pageLabel + " " + pageTitle;
        else
            this.title = pageTitle + " " + pageLabel;
    }

    /**
     * Uses the first and last entries as inclusive bounds, so a one-entry array covers a single
     * page.
     */
    public boolean containsPage(Page2 page) {
        return page != null && page.pageNumber >= pageNumbers[0]
                && page.pageNumber <= pageNumbers[pageNumbers.length - 1];
    }

    @Override
    public String toString() {
        if(!TextUtils.isEmpty(title))
            return title;
        return super.toString();
    }
}
