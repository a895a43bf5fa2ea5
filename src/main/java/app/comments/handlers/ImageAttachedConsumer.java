/*
 * Receives the server's reply after a comment image upload. It hides the progress bar and, for a
 * non-null reply, records a CommentAttachment built from the reply and the local URI. It then
 * shows the attachment strip and adds a preview for the new attachment.
 */
package app.comments.handlers;

import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.reading.seltanix.comments.AddCommentView;

import app.news.client.main.reading.flow.comments.CommentAttachment;
import io.reactivex.functions.Consumer;

public final class ImageAttachedConsumer implements Consumer {
    public final AddCommentView commentView;
    public final Uri imageUri;

    public ImageAttachedConsumer(AddCommentView addCommentView, Uri uri) {
        this.commentView = addCommentView;
        this.imageUri = uri;
    }

    @Override
    public final void accept(Object obj) {
        AddCommentView addCommentView = this.commentView;
        Uri uri = this.imageUri;
        JsonObject jsonObject = (JsonObject) obj;
        // The progress bar is hidden whether or not there is a reply; a null reply adds nothing.
        addCommentView.progressBar.setVisibility(View.GONE);
        if (jsonObject != null) {
            CommentAttachment commentAttachment2 = new CommentAttachment(jsonObject, uri);
            addCommentView.attachments.add(commentAttachment2);
            // The attachment was just added, so the size is at least 1 and the strip becomes
            // visible.
            addCommentView.imageContainer.setVisibility(addCommentView.attachments.size() > 0 ? View.VISIBLE : View.GONE);
            ImageView createAttachmentView = addCommentView.createAttachmentView(commentAttachment2, addCommentView.imageContainer);
            // The returned ImageView's parent is added, so the whole wrapper joins the container.
            // RemoveCommentClickListener later takes such a view out of the same container
            // together with its attachment.
            addCommentView.imageContainer.addView((View) createAttachmentView.getParent());
            // The preview shows the local image by URI, not anything returned by the server.
            createAttachmentView.setImageURI(uri);
        }
    }
}
