package app.article.actions.comments;

import app.news.client.main.reading.flow.comments.CommentAttachment;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** A video attached to a comment: its preview image is the attachment's url, it plays from videoUrl. */
public class CommentVideoItem extends CommentAttachment {
    public final String videoUrl;

    public CommentVideoItem(JsonObject json) {
        super(json, null);
        JsonElement video = json.get("VideoUrl");
        this.videoUrl = video == null || video.isJsonNull() ? null : video.getAsString();
    }
}
