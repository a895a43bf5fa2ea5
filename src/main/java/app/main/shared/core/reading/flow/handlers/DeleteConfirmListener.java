/*
 * Handles the confirming button of a delete dialog. It closes the dialog, shows progress and
 * starts the delete request, whose success and error go to their own consumers on the main thread.
 */
package app.main.shared.core.reading.flow.handlers;

import android.content.DialogInterface;

import com.evsanor.pressreader.android.reading.seltanix.comments.BaseCommentsThreadView;

import app.account.rpc.ArticleComments;
import app.collections.ui.CommentThreadAdapter;
import app.comments.handlers.CommentDeleteResultConsumer;
import app.comments.handlers.ThreadLoadErrorConsumer;

/**
 * "Yes" of the delete confirmation: deletes the comment on the service, then drops it from the
 * thread.
 */
public final class DeleteConfirmListener implements DialogInterface.OnClickListener {
    public final BaseCommentsThreadView threadView;
    public final CommentThreadAdapter.VoteTarget target;

    public DeleteConfirmListener(BaseCommentsThreadView threadView, CommentThreadAdapter.VoteTarget target) {
        this.threadView = threadView;
        this.target = target;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        threadView.showProgressDialog();
        // Takes the thread and article ids from the thread stored by ThreadLoadConsumer. The
        // subscription is kept in the view's disposables so it is disposed along with them.
        threadView.disposables.add(ArticleComments.deleteComment(threadView.service, threadView.thread.threadId, threadView.thread.articleId, target.comment.id)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new CommentDeleteResultConsumer(threadView, target), new ThreadLoadErrorConsumer(threadView)));
    }
}
