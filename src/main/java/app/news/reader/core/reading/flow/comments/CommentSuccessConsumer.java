package app.news.reader.core.reading.flow.comments;

import com.evsanor.pressreader.android.reading.seltanix.comments.CommentsThreadView;

import app.article.actions.comments.Comment;
import app.article.actions.comments.CommentThread;
import app.main.shared.core.reading.flow.handlers.ThreadLoadConsumer;
import io.reactivex.functions.Consumer;

/**
 * Shows the comments loaded for a thread opened at a comment (as ThreadLoadConsumer does), the list
 * opened at that comment; the reply box posts through the handler its host set.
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
        threadView.selectedCommentKey = comment != null ? comment.id : null;
        new ThreadLoadConsumer(threadView).accept(thread);
    }
}
