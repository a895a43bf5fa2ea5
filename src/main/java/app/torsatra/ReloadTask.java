/*
 * Runnable that reaches the NewspaperView through the render view listener's newspaperView field
 * and refreshes its reading map.
 */
package app.torsatra;

import com.evsanor.pressreader.android.NewspaperView;

public final class ReloadTask implements Runnable {
    public final NewspaperView.RenderViewListener owner;

    public ReloadTask(NewspaperView.RenderViewListener renderViewListener) {
        this.owner = renderViewListener;
    }

    @Override // java.lang.Runnable
    public final void run() {
        NewspaperView newspaperView = this.owner.newspaperView;
        newspaperView.refreshReadingMap();
    }
}
