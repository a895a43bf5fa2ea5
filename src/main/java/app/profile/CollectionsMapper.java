package app.profile;

import com.google.gson.JsonElement;

import io.reactivex.functions.Consumer;

/**
 * Saves fetched collections as "collections_cache", which the profile feed reads while offline.
 */
public final class CollectionsMapper implements Consumer<JsonElement> {
    public final ProfileCache cache;

    public CollectionsMapper(ProfileCache cache) {
        this.cache = cache;
    }

    @Override
    public void accept(JsonElement collections) throws Exception {
        cache.save("collections_cache", collections);
    }
}
