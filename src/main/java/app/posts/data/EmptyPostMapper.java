/*
 * Maps a post's JSON, such as EmptyPostCallable's empty object, to an ArticleEmptinessChecker
 * using Gson.
 */
package app.posts.data;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import app.article.ArticleEmptinessChecker;
import io.reactivex.functions.Function;

/** Reads a post from its JSON. */
public final class EmptyPostMapper implements Function<JsonElement, ArticleEmptinessChecker> {
    public static final EmptyPostMapper INSTANCE = new EmptyPostMapper();

    @Override
    public ArticleEmptinessChecker apply(JsonElement json) {
        // A null JSON gives a null post.
        return new Gson().fromJson(json, ArticleEmptinessChecker.class);
    }
}
