/*
 * Turns a click into the toolbar's More page action and passes the clicked view along with it.
 */
package app.reader.common.core.pageview;

import android.view.View;

import app.news.core.main.model.events.PageViewEvent;

import com.evsanor.pressreader.android.newspaperview.PageViewToolbar;

/**
 * The more button: opens the action menu under it.
 */
public class MoreClickListener implements View.OnClickListener {
    public final PageViewToolbar toolbar;

    public MoreClickListener(PageViewToolbar toolbar) {
        this.toolbar = toolbar;
    }

    @Override
    public void onClick(View v) {
        // This posts the same More action as the more button of the bottom tools.
        toolbar.postAction(PageViewEvent.PageAction.More, v);
    }
}
