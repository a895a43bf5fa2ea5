/*
 * Stateless shared mapper that turns the collections response into a CollectionList.
 */
package app.collections.feed;

import com.google.gson.JsonElement;

import app.article.actions.collections.CollectionList;

import io.reactivex.functions.Function;

import kotlin.jvm.internal.Intrinsics;

public final class CollectionsMapper<T, R> implements Function {
    public static final CollectionsMapper INSTANCE = new CollectionsMapper<>();

    @Override
    public Object apply(Object o) {
        JsonElement jsonElement = (JsonElement) o;
        Intrinsics.checkNotNullParameter(jsonElement, "it");
        // getAsJsonArray throws IllegalStateException when the element is not a JSON array, which
        // fails the stream.
        return CollectionList.fromJsonArray(jsonElement.getAsJsonArray(), true);
    }
}
