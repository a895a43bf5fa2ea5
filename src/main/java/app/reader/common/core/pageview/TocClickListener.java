package app.reader.common.core.pageview;

import android.view.View;

import app.news.core.main.model.events.PageViewEvent;

import com.evsanor.pressreader.android.newspaperview.PageViewToolbar;

/**
 * The table of contents button: opens the pages popup under it.
 */
public class TocClickListener implements View.OnClickListener {
    public final PageViewToolbar toolbar;

    public TocClickListener(PageViewToolbar toolbar) {
        this.toolbar = toolbar;
    }

    @Override
    public void onClick(View v) {
        toolbar.postAction(PageViewEvent.PageAction.PageSlider, v);
    }
}
