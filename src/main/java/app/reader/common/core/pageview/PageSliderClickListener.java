/*
 * Turns a click into the toolbar's PageSlider page action and passes the clicked view along with
 * it.
 */
package app.reader.common.core.pageview;

import android.view.View;

import app.news.core.main.model.events.PageViewEvent;

import com.evsanor.pressreader.android.newspaperview.PageViewToolbar;

/**
 * The page slider button: opens the pages popup under it.
 */
public class PageSliderClickListener implements View.OnClickListener {
    public final PageViewToolbar toolbar;

    public PageSliderClickListener(PageViewToolbar toolbar) {
        this.toolbar = toolbar;
    }

    @Override
    public void onClick(View v) {
        // The table of contents button posts this same PageSlider action, so the two buttons send
        // identical actions.
        toolbar.postAction(PageViewEvent.PageAction.PageSlider, v);
    }
}
