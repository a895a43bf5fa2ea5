/*
 * Rx mapping function that parses a JSON response object into a new CommentThread, passing along
 * the Service it was built with; requestCommentPage uses it.
 */
package app.account.rpc;

import app.article.actions.comments.CommentThread;

import com.google.gson.JsonElement;
import com.evsanor.pressreader.android.core.Service;

import io.reactivex.functions.Function;

public final class CommentMapper implements Function<JsonElement, CommentThread> {
    public final Service service;

    @Override
    public CommentThread apply(JsonElement jsonElement) throws Exception {
        CommentThread commentThread = new CommentThread();
        // getAsJsonObject throws if the element is not an object, and the Rx chain reports that as
        // an error.
        commentThread.parse(service, jsonElement.getAsJsonObject());
        return commentThread;
    }

    public CommentMapper(Service service) {
        this.service = service;
    }
}
