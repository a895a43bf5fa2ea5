/*
 * Parses a JSON response into a CollectionList with CollectionList.fromJsonArray. The element must
 * be a JSON array, because Gson's getAsJsonArray throws IllegalStateException for any other kind.
 */
package app.home.hub;

import app.article.actions.collections.CollectionList;
import com.google.gson.JsonElement;

public final class CollectionsMapper<T, R> implements io.reactivex.functions.Function {
    public static final CollectionsMapper INSTANCE = new CollectionsMapper<>();

    @Override
    public final Object apply(Object obj) {
        JsonElement it = (JsonElement) obj;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(it, "it");
        return CollectionList.fromJsonArray(it.getAsJsonArray(), true);
    }
}
