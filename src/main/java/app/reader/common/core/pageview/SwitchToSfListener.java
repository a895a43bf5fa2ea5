package app.reader.common.core.pageview;

import android.view.View;

import app.news.core.main.model.events.PageViewEvent;

import com.evsanor.pressreader.android.newspaperview.PageViewToolbar;

/**
 * The switch button: shows the articles as text.
 */
public class SwitchToSfListener implements View.OnClickListener {
    public final PageViewToolbar toolbar;

    public SwitchToSfListener(PageViewToolbar toolbar) {
        this.toolbar = toolbar;
    }

    @Override
    public void onClick(View v) {
        toolbar.postAction(PageViewEvent.PageAction.TextView, v);
    }
}
