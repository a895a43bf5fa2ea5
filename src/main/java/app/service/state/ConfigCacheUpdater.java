/*
 * Receives the result of the cached-config read and publishes a successfully read config to the
 * holder's subject.
 */
package app.service.state;

import com.google.gson.JsonElement;

/**
 * updates configSubject on successful cache read
 */
public final class ConfigCacheUpdater<T1, T2> implements io.reactivex.functions.BiConsumer<JsonElement, Throwable> {
    public final ClientConfigHolder owner;

    public ConfigCacheUpdater(ClientConfigHolder holder) {
        this.owner = holder;
    }

    @Override
    public void accept(JsonElement jsonElement, Throwable throwable) {
        // On a read error the value is null, so a missing or unreadable cache file is ignored and
        // the subject waits for a fetched config.
        if (jsonElement != null) {
            this.owner.configSubject.onNext(jsonElement);
        }
    }
}
