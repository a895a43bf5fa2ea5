/*
 * Maps the service's JSON answer to a vote by writing its three fields into the target's comment
 * in place, then returning the same target.
 */
package app.main.shared.core.reading.flow.repository;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import app.article.actions.comments.Comment;
import app.collections.ui.CommentThreadAdapter;
import io.reactivex.functions.Function;

/**
 * Copies the vote and counts the service answers for a post onto the voted comment.
 */
public final class VoteMapper implements Function<JsonElement, CommentThreadAdapter.VoteTarget> {
    public final CommentThreadAdapter.VoteTarget target;

    public VoteMapper(CommentThreadAdapter.VoteTarget target) {
        this.target = target;
    }

    @Override
    public CommentThreadAdapter.VoteTarget apply(JsonElement jsonElement) {
        JsonObject post = jsonElement.getAsJsonObject();
        Comment comment = target.comment;
        // An answer {Vote:1, UpVotes:5, DownVotes:2} sets vote 1, upVotes 5 and downVotes 2. A
        // missing field makes get return null, and the call fails.
        comment.vote = post.get("Vote").getAsInt();
        comment.upVotes = post.get("UpVotes").getAsInt();
        comment.downVotes = post.get("DownVotes").getAsInt();
        return target;
    }
}
