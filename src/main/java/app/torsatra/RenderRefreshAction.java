/*
 * RxJava Action that redraws the newspaper view's render view when run: it invalidates the display
 * box and posts an invalidate for the render view, and does nothing while the render view is null.
 */
package app.torsatra;

import com.evsanor.pressreader.android.NewspaperView;
import com.evsanor.pressreader.android.newspaperview.BaseRenderView;

import io.reactivex.functions.Action;

public final class RenderRefreshAction implements Action {
    public final NewspaperView newspaperView;

    public RenderRefreshAction(NewspaperView newspaperView) {
        this.newspaperView = newspaperView;
    }

    @Override
    public final void run() {
        NewspaperView newspaperView = this.newspaperView;
        BaseRenderView baseRenderView = newspaperView.renderView;
        if (baseRenderView != null) {
            baseRenderView.getDisplayBox().invalidate();
            // postInvalidate schedules the redraw on the UI thread, so the action works whichever
            // thread runs it.
            newspaperView.renderView.postInvalidate();
        }
    }
}
