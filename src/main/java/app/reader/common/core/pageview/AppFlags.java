/*
 * Turns a click into the toolbar's PageMode page action and passes the clicked view along with it.
 */
package app.reader.common.core.pageview;

import android.view.View;

import app.news.core.main.model.events.PageViewEvent;

import com.evsanor.pressreader.android.newspaperview.PageViewToolbar;

/**
 * The page mode button: switches between single and double pages.
 */
public class AppFlags implements View.OnClickListener {
    public final PageViewToolbar toolbar;

    public AppFlags(PageViewToolbar toolbar) {
        this.toolbar = toolbar;
    }

    @Override
    public void onClick(View v) {
        // Nothing is checked or changed here: the toolbar decides what PageMode does.
        toolbar.postAction(PageViewEvent.PageAction.PageMode, v);
    }
}
