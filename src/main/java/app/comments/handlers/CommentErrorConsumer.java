/*
 * Error handler for comment requests that logs the throwable and posts two messages to the comment
 * view's handler. An empty message 200005 goes first, then message 500001 carrying the throwable
 * as obj.
 */
package app.comments.handlers;

import android.os.Message;

import com.evsanor.pressreader.android.reading.seltanix.comments.AddCommentView;
import com.evsanor.pressreader.android.reading.seltanix.comments.BaseCommentsThreadView;

import java.util.Objects;

import io.reactivex.functions.Consumer;

public final class CommentErrorConsumer implements Consumer {
    public final AddCommentView commentView;

    public CommentErrorConsumer(AddCommentView addCommentView) {
        this.commentView = addCommentView;
    }

    /** For a whole comments thread: its messages go through the thread's reply box. */
    public CommentErrorConsumer(BaseCommentsThreadView threadView) {
        // The thread's reply box is read once, here; a later replacement of addCommentView is not
        // seen by this consumer.
        this(threadView.addCommentView);
    }

    @Override
    public final void accept(Object obj) {
        AddCommentView addCommentView = this.commentView;
        Throwable th = (Throwable) obj;
        // A null comment view throws here, before anything is logged or posted.
        Objects.requireNonNull(addCommentView);
        th.printStackTrace();
        // Messages without delay on one handler are handled in posting order, so 200005 is always
        // processed before 500001.
        addCommentView.handler.sendEmptyMessage(200005);
        Message message = new Message();
        message.what = 500001;
        message.obj = th;
        addCommentView.handler.sendMessage(message);
    }
}
