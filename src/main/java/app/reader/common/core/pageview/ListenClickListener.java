/*
 * Turns a click into the toolbar's Radio page action and passes the clicked view along with it.
 */
package app.reader.common.core.pageview;

import android.view.View;

import app.news.core.main.model.events.PageViewEvent;

import com.evsanor.pressreader.android.newspaperview.PageViewToolbar;

/**
 * The listen button: reads the issue aloud.
 */
public class ListenClickListener implements View.OnClickListener {
    public final PageViewToolbar toolbar;

    public ListenClickListener(PageViewToolbar toolbar) {
        this.toolbar = toolbar;
    }

    @Override
    public void onClick(View v) {
        // The listener holds no state besides the toolbar, so each click posts the same action
        // again.
        toolbar.postAction(PageViewEvent.PageAction.Radio, v);
    }
}
