/*
 * Runnable that redraws the render view's current page by setting that same page again with true.
 * It does nothing once the activity is finishing or when there is no render view or no current
 * page.
 */
package app.torsatra;

import com.evsanor.pressreader.android.NewspaperView;
import com.evsanor.pressreader.android.newspaperview.BaseRenderView;

import app.news.core.main.model.events.IssueUpdateEvent;

/**
 * Draws the shown pages again after their files changed on disk.
 */
public final class PageRenderTask implements Runnable {
    public final NewspaperView view;
    public final IssueUpdateEvent event;

    public PageRenderTask(NewspaperView newspaperView, IssueUpdateEvent event) {
        this.view = newspaperView;
        this.event = event;
    }

    @Override
    public final void run() {
        BaseRenderView renderView = this.view.renderView;
        if (this.view.isFinishing() || renderView == null || renderView.getCurrentPage() == null) {
            return;
        }
        // The state is taken before the page is set again and applied after it, so the redraw
        // keeps the state the view had.
        BaseRenderView.RenderViewState state = renderView.hasRenderViewState() ? renderView.getRenderViewState() : null;
        renderView.setCurrentPage(renderView.getCurrentPage(), true);
        if (state != null) {
            renderView.applyRenderViewState(state);
        }
    }
}
