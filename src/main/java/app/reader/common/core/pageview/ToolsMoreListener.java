package app.reader.common.core.pageview;

import android.view.View;

import app.news.core.main.model.events.PageViewEvent;

import com.evsanor.pressreader.android.newspaperview.PageViewToolbar;

/**
 * The more button of the bottom tools: opens the action menu under it.
 */
public class ToolsMoreListener implements View.OnClickListener {
    public final PageViewToolbar toolbar;

    public ToolsMoreListener(PageViewToolbar toolbar) {
        this.toolbar = toolbar;
    }

    @Override
    public void onClick(View v) {
        toolbar.postAction(PageViewEvent.PageAction.More, v);
    }
}
