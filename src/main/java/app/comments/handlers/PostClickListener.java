package app.comments.handlers;

import android.view.View;

import com.evsanor.pressreader.android.reading.seltanix.comments.RawCommentsThreadView;

/**
 * Post button of the add-comment panel, as the comments thread's own: sends the comment being
 * written, opens the opinion being written, or starts a new comment.
 */
public final class PostClickListener implements View.OnClickListener {
    public final RawCommentsThreadView threadView;

    public PostClickListener(RawCommentsThreadView threadView) {
        this.threadView = threadView;
    }

    @Override
    public void onClick(View view) {
        if (threadView.isCommentInputShown()) {
            threadView.addCommentView.submit();
        } else if (threadView.isOpinionInputShown()) {
            threadView.addOpinionView.open(threadView.thread.articleId);
        } else {
            threadView.addCommentView.open(null);
            threadView.showNextPage();
        }
    }
}
