/*
 * Handles a fetched client config: a non-null config is published to the holder's subject and
 * saved to the cache file in the background.
 */
package app.service.state;

import com.google.gson.JsonElement;


public final class ConfigLoadCallback<T1, T2> implements io.reactivex.functions.BiConsumer<JsonElement, Throwable> {
    public final ClientConfigHolder owner;

    public ConfigLoadCallback(ClientConfigHolder holder) {
        this.owner = holder;
    }

    @Override
    public void accept(JsonElement jsonElement, Throwable throwable) {
        if (jsonElement != null) {
            // Set before publishing so that the holder's ServiceChangedEvent filter stops new
            // fetches; on an error the value is null and nothing changes.
            this.owner.configLoaded = true;
            this.owner.configSubject.onNext(jsonElement);
            // Both handlers are empty, so the write's result and any write error are dropped.
            io.reactivex.Single.fromCallable(new ConfigFileWriter<Object>(this.owner, jsonElement)).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(result -> { }, error -> { });
        }
    }
}
