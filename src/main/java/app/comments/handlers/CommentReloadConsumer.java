/*
 * Runs after a comment action succeeds. It closes the progress dialog and requests the thread page
 * holding the given comment, by thread id and comment key. The page is delivered on the Android
 * main thread to a ThreadLoadConsumer, and failures go to ErrorLogger.
 */
package app.comments.handlers;

import com.google.gson.JsonElement;
import com.evsanor.pressreader.android.reading.seltanix.comments.BaseCommentsThreadView;

import java.util.Objects;

import app.account.rpc.ArticleComments;
import app.article.actions.comments.Comment;
import app.library.sync.ErrorLogger;
import app.main.shared.core.reading.flow.handlers.ThreadLoadConsumer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

public final class CommentReloadConsumer implements Consumer {
    public final Comment commentItem;
    public final BaseCommentsThreadView threadView;

    public CommentReloadConsumer(BaseCommentsThreadView baseCommentsThreadView, Comment comment) {
        this.threadView = baseCommentsThreadView;
        this.commentItem = comment;
    }

    @Override
    public final void accept(Object obj) {
        BaseCommentsThreadView baseCommentsThreadView = this.threadView;
        Comment comment = this.commentItem;
        JsonElement jsonElement = (JsonElement) obj;
        baseCommentsThreadView.dismissProgressDialog();
        // Throws NullPointerException if the thread view has no comments repository, before any
        // request is made.
        Objects.requireNonNull(baseCommentsThreadView.commentsRepository);
        // The subscription is added to the view's disposables, so disposing that container cancels
        // a reload still in flight.
        baseCommentsThreadView.disposables.add(ArticleComments.requestCommentPage(baseCommentsThreadView.service, baseCommentsThreadView.thread.id, comment.key).observeOn(AndroidSchedulers.mainThread()).subscribe(new ThreadLoadConsumer(baseCommentsThreadView), ErrorLogger.INSTANCE));
    }
}
