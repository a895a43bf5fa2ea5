/*
 * Handles the server reply to deleting a comment. The progress dialog is always closed. A reply
 * with ok true then removes the comment from the thread's list and id map, lowers the thread's
 * count, copies that count onto the article and tells the view the entry changed.
 */
package app.comments.handlers;

import com.google.gson.JsonElement;
import com.evsanor.pressreader.android.reading.seltanix.comments.BaseCommentsThreadView;

import app.article.actions.comments.Comment;
import app.article.actions.comments.CommentThread;
import app.collections.ui.CommentThreadAdapter.VoteTarget;
import io.reactivex.functions.Consumer;

public final class CommentDeleteResultConsumer implements Consumer {
    public final VoteTarget commentModel;
    public final BaseCommentsThreadView threadView;

    public CommentDeleteResultConsumer(BaseCommentsThreadView baseCommentsThreadView, VoteTarget voteTarget) {
        this.threadView = baseCommentsThreadView;
        this.commentModel = voteTarget;
    }

    @Override
    public final void accept(Object obj) {
        BaseCommentsThreadView baseCommentsThreadView = this.threadView;
        VoteTarget voteTarget = this.commentModel;
        JsonElement jsonElement = (JsonElement) obj;
        baseCommentsThreadView.dismissProgressDialog();
        // A null reply or ok false leaves the thread untouched. A non-null reply without an ok
        // field throws.
        if (jsonElement != null && jsonElement.getAsJsonObject().get("ok").getAsBoolean()) {
            CommentThread commentThread = baseCommentsThreadView.thread;
            Comment comment = voteTarget.comment;
            commentThread.comments.remove(comment);
            // Both the list and the id map hold the comment, so each removal must touch both to
            // keep them in step.
            commentThread.commentsById.remove(comment.id);
            commentThread.commentCount--;
            // The article's count follows the thread's, so a count of 12 becomes 11 on both.
            baseCommentsThreadView.article.commentCount = baseCommentsThreadView.thread.commentCount;
            baseCommentsThreadView.onCommentUpdated(voteTarget);
        }
    }
}
