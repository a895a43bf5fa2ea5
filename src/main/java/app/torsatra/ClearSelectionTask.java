/*
 * Runnable whose only work is to call clearSelectedArticles on the NewspaperView it was given.
 */
package app.torsatra;

import com.evsanor.pressreader.android.NewspaperView;

public class ClearSelectionTask implements Runnable {
    public final NewspaperView view;

    public ClearSelectionTask(NewspaperView view) {
        this.view = view;
    }

    @Override
    public void run() {
        NewspaperView newspaperView = this.view;
        newspaperView.clearSelectedArticles();
    }
}
