package app.article.actions.comments;

import com.evsanor.pressreader.android.core.Service;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The comments of one article on a service: its title, the article's votes and the loaded
 * comments in order, each reachable by id so that replies find their parent.
 */
public class CommentThread {
    public Service service;
    public String id;
    public String threadId;
    public String articleId;
    public String title;
    public int commentCount;
    public int vote;
    public int upCount;
    public int downCount;
    public final List<Comment> comments = new ArrayList<>();
    public final Map<String, Comment> commentsById = new HashMap<>();

    public void parse(Service service, JsonObject json) {
        this.service = service;
        this.id = Comment.string(json, "Id");
        this.threadId = this.id;
        this.articleId = Comment.string(json, "ArticleId");
        this.title = Comment.string(json, "Title");
        this.vote = (int) Comment.number(json, "Vote");
        this.upCount = (int) Comment.number(json, "UpVotes");
        this.downCount = (int) Comment.number(json, "DownVotes");
        JsonElement posts = json.get("Comments");
        if (posts != null && posts.isJsonArray()) {
            JsonArray array = posts.getAsJsonArray();
            for (int i = 0; i < array.size(); i++) {
                Comment comment = new Comment(array.get(i).getAsJsonObject());
                comments.add(comment);
                commentsById.put(comment.id, comment);
            }
        }
        for (Comment comment : comments) {
            if (comment.parentId != null) {
                comment.parent = commentsById.get(comment.parentId);
            }
        }
        JsonElement count = json.get("CommentCount");
        this.commentCount = count != null && !count.isJsonNull() ? count.getAsInt() : comments.size();
    }

    /** The comments loaded so far. */
    public int getCount() {
        return comments.size();
    }

    /** The comment at the position, null past the loaded ones (the thread view's show-more and spacer rows). */
    public Comment getComment(int position) {
        return position < comments.size() ? comments.get(position) : null;
    }
}
