/*
 * Ends a pending vote in a comments thread view: it closes the progress dialog, then redraws the
 * comment held since construction.
 */
package app.main.shared.core.reading.flow.handlers;

import com.evsanor.pressreader.android.reading.seltanix.comments.BaseCommentsThreadView;

import app.collections.ui.CommentThreadAdapter;
import io.reactivex.functions.Consumer;

/**
 * Redraws the comment a vote went to, once the service took the vote.
 */
public final class CommentDeletedConsumer implements Consumer<CommentThreadAdapter.VoteTarget> {
    public final BaseCommentsThreadView threadView;
    public final CommentThreadAdapter.VoteTarget target;

    public CommentDeletedConsumer(BaseCommentsThreadView threadView, CommentThreadAdapter.VoteTarget target) {
        this.threadView = threadView;
        this.target = target;
    }

    @Override
    public void accept(CommentThreadAdapter.VoteTarget voteTarget) {
        // The emitted value is not read; the refresh uses the target given to the constructor.
        threadView.dismissProgressDialog();
        threadView.refreshComment(target);
    }
}
