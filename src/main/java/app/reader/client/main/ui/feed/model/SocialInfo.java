package app.reader.client.main.ui.feed.model;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import app.article.actions.comments.Comment;
import app.json.JsonUtils;

/**
 * What readers did with a feed article: the comment shown with it (on the article or on its
 * section's article) and whether the user voted on it.
 */
public class SocialInfo {
    public Comment comment;
    public Comment sectionComment;
    public boolean hasVote;
    public ArticleBookmarks articleBookmarks;

    /** Readers' bookmarks of the article: their quotes and the collections they were saved in. */
    public static class ArticleBookmarks {
        public java.util.List<Bookmark> bookmarks;
        public java.util.Collection<String> collections = new java.util.ArrayList<>();

        public static class Bookmark {
            public String username;
            public String avatarUrl;
            public String quote;
        }
    }

    public SocialInfo() {
    }

    /** Reads an article's "SocialInfo": its "Comment" and the user's "Vote". */
    public SocialInfo(JsonElement json) {
        JsonObject object = json.getAsJsonObject();
        JsonObject comment = JsonUtils.optJsonObject(object, "Comment");
        if (comment != null) {
            this.comment = new Comment(comment);
        }
        this.hasVote = JsonUtils.optInt(object, "Vote") != 0;
    }
}
