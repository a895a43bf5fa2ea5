/*
 * Keeps the activity, the issue and the finish step until the runnable is run, then passes all
 * three to LibraryHelper.openIfAvailable. Whether the issue opens and when the finish step runs
 * are left to that helper.
 */
package app.mylibrary;

import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;

import app.article.share.LibraryHelper;
import app.torsatra.BaseReaderActivity;

/**
 * Opens the issue once the user agreed to read it over a mobile connection.
 */
public final class ShowInfoRunnable implements Runnable {
    public final BaseReaderActivity activity;
    public final NewspaperInfo issue;
    public final Runnable onFinishRunnable;

    public ShowInfoRunnable(BaseReaderActivity activity, NewspaperInfo issue, Runnable onFinishRunnable) {
        this.activity = activity;
        this.issue = issue;
        this.onFinishRunnable = onFinishRunnable;
    }

    @Override
    public void run() {
        LibraryHelper.openIfAvailable(activity, issue, onFinishRunnable);
    }
}
