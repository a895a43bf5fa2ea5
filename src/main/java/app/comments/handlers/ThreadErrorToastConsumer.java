/*
 * Error handler for a comments thread that hides the thread's inline progress message and shows
 * the throwable's localized message in a long toast, using the thread view's context.
 */
package app.comments.handlers;

import android.view.View;
import android.widget.Toast;

import com.evsanor.pressreader.android.reading.seltanix.comments.BaseCommentsThreadView;

import io.reactivex.functions.Consumer;

public final class ThreadErrorToastConsumer implements Consumer {
    public final BaseCommentsThreadView threadView;

    public ThreadErrorToastConsumer(BaseCommentsThreadView baseCommentsThreadView) {
        this.threadView = baseCommentsThreadView;
    }

    @Override
    public final void accept(Object obj) {
        BaseCommentsThreadView baseCommentsThreadView = this.threadView;
        Throwable th = (Throwable) obj;
        // The progress text is hidden first, so it does not stay on screen after the failure.
        baseCommentsThreadView.progressMessage.setVisibility(View.GONE);
        // The message may be null when the throwable has none.
        Toast.makeText(baseCommentsThreadView.getContext(), th.getLocalizedMessage(), Toast.LENGTH_LONG).show();
    }
}
