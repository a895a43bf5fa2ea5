/*
 * Runnable wrapping a single call to updateWebViewerLayout on the NewspaperView it was built with.
 */
package app.torsatra;

import com.evsanor.pressreader.android.NewspaperView;

public final class PageStateUpdateTask implements Runnable {
    public final NewspaperView view;

    @Override // java.lang.Runnable
    public final void run() {
        NewspaperView newspaperView = this.view;
        newspaperView.updateWebViewerLayout();
    }

    public PageStateUpdateTask(NewspaperView newspaperView) {
        this.view = newspaperView;
    }
}
