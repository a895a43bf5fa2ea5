package app.news.client.main.reading.flow.comments;

import android.net.Uri;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * An image or video attached to a comment: its id on the service, its address there and, for
 * one just picked on the device, the local file it came from.
 */
public class CommentAttachment {
    public final String id;
    public final String url;
    public final Uri uri;

    public CommentAttachment(JsonObject json, Uri uri) {
        this.id = string(json, "Id");
        this.url = string(json, "Url");
        this.uri = uri;
    }

    static String string(JsonObject json, String key) {
        JsonElement value = json.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }
}
