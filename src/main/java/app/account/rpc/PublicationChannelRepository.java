package app.account.rpc;

import com.evsanor.pressreader.android.core.Service;
import com.google.gson.JsonElement;

import java.util.HashMap;
import java.util.Map;

import app.features.NewsApi;
import io.reactivex.Single;

/**
 * A publisher channel's collections (the JSON the service answers for the channel's profile),
 * kept in memory and asked again once older than the caller allows.
 */
public final class PublicationChannelRepository {
    private final Map<String, JsonElement> channels = new HashMap<>();
    private final Map<String, Long> loadedAt = new HashMap<>();

    public synchronized Single<JsonElement> getPublicationChannel(Service service, String profileId, long maxAgeMs, boolean publicOnly) {
        String key = service.id + "/" + profileId + "/" + publicOnly;
        Long time = loadedAt.get(key);
        if (time != null && System.currentTimeMillis() - time < maxAgeMs) {
            return Single.just(channels.get(key));
        }
        return NewsApi.getCollections(service, profileId, publicOnly).doOnSuccess(json -> {
            synchronized (this) {
                channels.put(key, json);
                loadedAt.put(key, System.currentTimeMillis());
            }
        });
    }
}
