/*
 * Builds one thread post from a JSON object. The constructor reads each PascalCase key through the
 * string and number helpers, which turn a missing or JSON-null key into null or 0. It parses the
 * opinion and profile only when they are objects, and sorts each attachment into the video or
 * image list by whether it has a "VideoUrl" key. Every attachment also goes into attachments.
 */
package app.article.actions.comments;

import app.news.client.main.reading.flow.comments.CommentAttachment;
import app.opinion.Opinion;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One post of a comment thread, read from the service's PascalCase JSON: its author, text,
 * votes, attachments and the opinion it was posted with. Its parent is set by the thread.
 */
public class Comment {
    public String id;
    public String key;
    public String parentId;
    public Comment parent;
    public String text;
    public long userId;
    public long timestamp;
    public int vote;
    public int upVotes;
    public int downVotes;
    public boolean deleted;
    public int neutralColor;
    public int highlightColor;
    public Opinion opinion;
    /** The author's social profile, when the comment carries one. */
    public app.profile.model.ProfileSummary profile;
    /** Every attachment; images and videos split them by kind. */
    public List<CommentAttachment> attachments = new ArrayList<>();
    /**
     * This is the same list object as attachments, not a copy, so it also holds videos, and adding
     * to either list changes both.
     */
    public List<CommentAttachment> images = attachments;
    public List<CommentAttachment> imageItems = new ArrayList<>();
    public List<CommentAttachment> videoItems = new ArrayList<>();
    private String userName;
    private String articleId;

    public Comment(JsonObject json) {
        this.id = string(json, "Id");
        this.key = string(json, "Key");
        this.parentId = string(json, "ParentId");
        this.text = string(json, "Text");
        this.userName = string(json, "UserName");
        this.articleId = string(json, "ArticleId");
        this.userId = number(json, "UserId");
        this.timestamp = number(json, "Date");
        // The long is cast to int, so a value outside the int range wraps.
        this.vote = (int) number(json, "Vote");
        this.upVotes = (int) number(json, "UpVotes");
        this.downVotes = (int) number(json, "DownVotes");
        JsonElement deleted = json.get("IsDeleted");
        // An absent or null "IsDeleted" leaves the comment not deleted.
        this.deleted = deleted != null && !deleted.isJsonNull() && deleted.getAsBoolean();
        JsonElement opinion = json.get("Opinion");
        if (opinion != null && opinion.isJsonObject()) {
            this.opinion = new Opinion(opinion.getAsJsonObject());
        }
        JsonElement profile = json.get("Profile");
        if (profile != null && profile.isJsonObject()) {
            this.profile = new app.profile.model.ProfileSummary(profile);
        }
        JsonElement files = json.get("Attachments");
        if (files != null && files.isJsonArray()) {
            JsonArray array = files.getAsJsonArray();
            for (int i = 0; i < array.size(); i++) {
                // Each array entry must be a JSON object, or getAsJsonObject throws.
                JsonObject file = array.get(i).getAsJsonObject();
                // Only the key's presence is checked, so a null "VideoUrl" still makes a video
                // item, whose videoUrl is then null.
                if (file.has("VideoUrl")) {
                    CommentAttachment video = new CommentVideoItem(file);
                    videoItems.add(video);
                    attachments.add(video);
                } else {
                    CommentAttachment image = new CommentAttachment(file, null);
                    imageItems.add(image);
                    attachments.add(image);
                }
            }
        }
    }

    public String getUsername() {
        return userName;
    }

    public String getArticleId() {
        return articleId;
    }

    /**
     * CommentThread also uses this helper for its own keys, and it throws for a value that is an
     * object or array.
     */
    static String string(JsonObject json, String key) {
        JsonElement value = json.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    /**
     * A missing key yields 0, so a post without "Date" gets timestamp 0.
     */
    static long number(JsonObject json, String key) {
        JsonElement value = json.get(key);
        return value == null || value.isJsonNull() ? 0 : value.getAsLong();
    }
}
