/*
 * A consumer that puts each fetched profile JSON into the shared ProfileStore.
 */
package app.profile;

import com.google.gson.JsonElement;

import io.reactivex.functions.Consumer;

/**
 * Keeps a fetched profile in the store.
 */
public final class StoreMapper implements Consumer<JsonElement> {
    public final ProfileStore store;

    public StoreMapper(ProfileStore store) {
        this.store = store;
    }

    @Override
    public void accept(JsonElement profile) {
        // The last profile accepted replaces any earlier one.
        store.profile = profile;
    }
}
