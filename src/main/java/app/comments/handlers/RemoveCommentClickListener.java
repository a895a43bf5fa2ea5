/*
 * Removes one image attachment from a comment being written. A click takes the attachment's
 * preview out of the image container and drops the attachment from the view's list, so the two
 * stay in step.
 */
package app.comments.handlers;

import android.view.View;

import com.evsanor.pressreader.android.reading.seltanix.comments.AddCommentView;

import app.news.client.main.reading.flow.comments.CommentAttachment;

public final class RemoveCommentClickListener implements View.OnClickListener {
    public final CommentAttachment comment;
    public final AddCommentView commentView;
    public final View itemView;

    public RemoveCommentClickListener(AddCommentView addCommentView, View view, CommentAttachment commentAttachment) {
        this.commentView = addCommentView;
        this.itemView = view;
        this.comment = commentAttachment;
    }

    @Override
    public final void onClick(View view) {
        AddCommentView addCommentView = this.commentView;
        View itemView = this.itemView;
        CommentAttachment commentAttachment = this.comment;
        // itemView must be the wrapper that was added to imageContainer. Removing a view that is
        // not a child does nothing, but the attachment is still dropped on the next line.
        addCommentView.imageContainer.removeView(itemView);
        addCommentView.attachments.remove(commentAttachment);
    }
}
