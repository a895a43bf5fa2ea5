package app.service.state;

import com.google.gson.JsonElement;

import n1.b.e0.e.f.m;

public final class ConfigLoadCallback<T1, T2> implements io.reactivex.functions.BiConsumer {
    public final ClientConfigHolder owner;

    public ConfigLoadCallback(ClientConfigHolder holder) {
        this.owner = holder;
    }

    /**
     * Only a non-null network result marks the config loaded, publishes it and then persists it in
     * the background.
     */
    @Override
    public void a(Object obj, Object obj2) {
        JsonElement jsonElement = (JsonElement) obj;
        if (jsonElement != null) {
            this.owner.configLoaded = true;
            this.owner.configSubject.c(jsonElement);
            // The write result is not observed, so a failed save goes unnoticed.
            new m(new ConfigFileWriter(this.owner, jsonElement)).A(io.reactivex.schedulers.Schedulers.c).w();
        }
    }
}
