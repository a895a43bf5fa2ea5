package app.torsatra;

import com.evsanor.pressreader.android.NewspaperView;

/**
 * Lays the web viewer out again once the issue layout or the render view is ready.
 */
public final class ViewRefreshTask implements Runnable {
    public final NewspaperView view;

    public ViewRefreshTask(NewspaperView newspaperView) {
        this.view = newspaperView;
    }

    @Override
    public final void run() {
        if (!this.view.isFinishing() && this.view.item != null) {
            this.view.updateWebViewerLayout();
        }
    }
}
