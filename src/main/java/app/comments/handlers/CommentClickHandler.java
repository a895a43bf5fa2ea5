/*
 * Click listener on the comment box. For a logged-in user it opens a video URL dialog whose result
 * goes to an AttachImageListener bound to the same comment view. For other users the click does
 * nothing.
 */
package app.comments.handlers;

import android.view.View;

import com.evsanor.pressreader.android.reading.seltanix.comments.AddCommentView;

import app.article.share.LibraryHelper;

public final class CommentClickHandler implements View.OnClickListener {
    public final AddCommentView commentView;

    public CommentClickHandler(AddCommentView addCommentView) {
        this.commentView = addCommentView;
    }

    @Override
    public final void onClick(View view) {
        AddCommentView addCommentView = this.commentView;
        if (addCommentView.isLoggedIn()) {
            LibraryHelper.createVideoUrlDialog(addCommentView.getContext(), new AttachImageListener(addCommentView));
        }
    }
}
