package app.comments.handlers;

import android.view.View;
import android.widget.ImageView;

import com.evsanor.pressreader.android.reading.seltanix.comments.AddCommentView;
import com.google.gson.JsonObject;

import app.news.client.main.reading.flow.comments.CommentAttachment;
import app.video.VideoInfo;
import app.video.VideoServiceRegistry;
import io.reactivex.functions.Consumer;

/**
 * Takes the video address typed in the video dialog into the comment being written: it is added
 * to the attachments as a video (its thumbnail image its address) and shown by that image.
 */
public final class AttachImageListener implements Consumer<String> {
    public final AddCommentView commentView;

    public AttachImageListener(AddCommentView addCommentView) {
        this.commentView = addCommentView;
    }

    @Override
    public void accept(String url) {
        VideoInfo info = VideoServiceRegistry.resolve(url);
        JsonObject json = new JsonObject();
        json.addProperty("Url", info.thumbnailUrl);
        json.addProperty("VideoUrl", info.url);
        CommentAttachment attachment = new app.article.actions.comments.CommentVideoItem(json);
        commentView.attachments.add(attachment);
        commentView.imageContainer.setVisibility(View.VISIBLE);
        ImageView image = commentView.createAttachmentView(attachment, commentView.imageContainer);
        commentView.imageContainer.addView((View) image.getParent());
        com.bumptech.glide.Glide.with(image).load(attachment.url).into(image);
    }
}
