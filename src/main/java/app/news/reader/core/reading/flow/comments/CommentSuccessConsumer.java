package app.news.reader.core.reading.flow.comments;

import android.view.View;

import com.evsanor.pressreader.android.reading.seltanix.comments.CommentsThreadView;

import app.article.actions.comments.Comment;
import app.article.actions.comments.CommentThread;
import app.collections.ui.CommentThreadAdapter;
import io.reactivex.functions.Consumer;

/**
 * Shows the comments loaded for a thread opened at a comment: the reply box and the list post
 * through the handlers their host set, and the list opens at that comment.
 */
public final class CommentSuccessConsumer implements Consumer<CommentThread> {
    public final CommentsThreadView threadView;
    public final Comment comment;

    public CommentSuccessConsumer(CommentsThreadView threadView, Comment comment) {
        this.threadView = threadView;
        this.comment = comment;
        // The reply box posts from the start of the load, as loadComments' attachHandler has it.
        threadView.addCommentView.handler = threadView.addOpinionView.handler = threadView.replyView.uiHandler;
    }

    @Override
    public void accept(CommentThread thread) {
        threadView.dismissProgressDialog();
        threadView.progressMessage.setVisibility(View.GONE);
        threadView.thread = thread;
        threadView.selectedCommentKey = comment != null ? comment.id : null;
        threadView.commentsAdapter = new CommentThreadAdapter(thread, threadView.commentsView.uiHandler, threadView.service);
        threadView.showThread();
    }
}
