/*
 * Error handler for loading a comments thread. It logs the stack trace and closes the thread
 * view's progress dialog without showing the user any message. A null view throws from
 * requireNonNull first.
 */
package app.comments.handlers;

import com.evsanor.pressreader.android.reading.seltanix.comments.BaseCommentsThreadView;

import java.util.Objects;

import io.reactivex.functions.Consumer;

public final class ThreadLoadErrorConsumer implements Consumer {
    public final BaseCommentsThreadView threadView;

    public ThreadLoadErrorConsumer(BaseCommentsThreadView baseCommentsThreadView) {
        this.threadView = baseCommentsThreadView;
    }

    @Override
    public final void accept(Object obj) {
        BaseCommentsThreadView baseCommentsThreadView = this.threadView;
        Throwable th = (Throwable) obj;
        Objects.requireNonNull(baseCommentsThreadView);
        th.printStackTrace();
        baseCommentsThreadView.dismissProgressDialog();
    }
}
