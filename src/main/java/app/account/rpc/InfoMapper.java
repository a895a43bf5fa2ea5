/*
 * Rx mapping function that parses a JSON response object with NewsApi.parseArticle; a single
 * shared instance serves every call.
 */
package app.account.rpc;

import app.features.NewsApi;

import com.google.gson.JsonElement;

import io.reactivex.functions.Function;

public final class InfoMapper implements Function<JsonElement, Object> {
    public static final InfoMapper INSTANCE = new InfoMapper();

    @Override
    public final Object apply(JsonElement jsonElement) {
        return NewsApi.parseArticle(jsonElement.getAsJsonObject());
    }
}
