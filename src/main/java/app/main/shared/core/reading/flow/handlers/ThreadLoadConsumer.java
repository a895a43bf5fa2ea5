/*
 * Finishes a thread load: it hides both progress indicators, stores the thread on the view, builds
 * its adapter and shows it.
 */
package app.main.shared.core.reading.flow.handlers;

import android.view.View;

import com.evsanor.pressreader.android.reading.seltanix.comments.BaseCommentsThreadView;

import app.article.actions.comments.CommentThread;
import app.collections.ui.CommentThreadAdapter;
import io.reactivex.functions.Consumer;

/**
 * Shows a loaded thread: a new adapter over it, posting its item events to the view's handler.
 */
public final class ThreadLoadConsumer implements Consumer<CommentThread> {
    public final BaseCommentsThreadView threadView;

    public ThreadLoadConsumer(BaseCommentsThreadView threadView) {
        this.threadView = threadView;
    }

    @Override
    public void accept(CommentThread thread) {
        threadView.dismissProgressDialog();
        threadView.progressMessage.setVisibility(View.GONE);
        // The stored thread supplies the ids that DeleteConfirmListener later sends; each load
        // replaces the earlier thread and adapter.
        threadView.thread = thread;
        threadView.commentsAdapter = new CommentThreadAdapter(thread, threadView.handler, threadView.service);
        threadView.showThread();
    }
}
