/*
 * Error handler for a comment-view task. It logs the throwable and hides the comment view's
 * progress bar, leaving attachments and the rest of the view unchanged. A null view throws from
 * requireNonNull before logging.
 */
package app.comments.handlers;

import android.view.View;
import com.evsanor.pressreader.android.reading.seltanix.comments.AddCommentView;

import java.util.Objects;

import io.reactivex.functions.Consumer;

public final class ProgressErrorConsumer implements Consumer {
    public final AddCommentView commentView;

    public ProgressErrorConsumer(AddCommentView addCommentView) {
        this.commentView = addCommentView;
    }

    @Override
    public final void accept(Object obj) {
        AddCommentView addCommentView = this.commentView;
        Throwable th = (Throwable) obj;
        Objects.requireNonNull(addCommentView);
        th.printStackTrace();
        addCommentView.progressBar.setVisibility(View.GONE);
    }
}
