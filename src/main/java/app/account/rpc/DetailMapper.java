/*
 * Rx mapping function that hands a JSON response object to NewsApi.parseArticle and returns the
 * result untyped; one shared instance is kept.
 */
package app.account.rpc;

import app.features.NewsApi;

import com.google.gson.JsonElement;

import io.reactivex.functions.Function;

public final class DetailMapper implements Function<JsonElement, Object> {
    public static final DetailMapper INSTANCE = new DetailMapper();

    @Override
    public final Object apply(JsonElement jsonElement) {
        return NewsApi.parseArticle(jsonElement.getAsJsonObject());
    }
}
