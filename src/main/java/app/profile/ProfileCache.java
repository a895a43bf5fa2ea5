package app.profile;

import android.content.Context;

import com.evsanor.pressreader.android.core.Service;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.FileOutputStream;
import java.util.HashMap;

import app.features.NewsApi;
import app.util.io.FileUtils;

/**
 * Profile data kept for later: JSON saved under a name in the app's files (read back offline),
 * and the collections of the profiles opened, each kept for as long as the caller allows.
 */
public class ProfileCache {
    public final Context context;
    public final HashMap<String, JsonElement> collections = new HashMap<>();
    public final HashMap<String, Long> loadedAt = new HashMap<>();

    public ProfileCache(Context context) {
        this.context = context;
    }

    public void save(String name, JsonElement json) throws Exception {
        FileOutputStream out = context.openFileOutput(name, 0);
        out.write(json.toString().getBytes());
        out.close();
    }

    public io.reactivex.Single<JsonElement> loadFromCache(String name) {
        return io.reactivex.Single.fromCallable(() -> new JsonParser().parse(FileUtils.readText(context.openFileInput(name)).toString()));
    }

    /** The profile's collections, asked again once older than maxAge ms (0: every time). */
    public synchronized io.reactivex.Single<JsonElement> loadProfile(Service service, String profileId, long maxAge, boolean publicOnly) {
        Long time = loadedAt.get(profileId);
        if (time != null && System.currentTimeMillis() - time < maxAge) {
            return io.reactivex.Single.just(collections.get(profileId));
        }
        return NewsApi.getCollections(service, profileId, publicOnly).doOnSuccess(json -> {
            synchronized (this) {
                collections.put(profileId, json);
                loadedAt.put(profileId, System.currentTimeMillis());
            }
        });
    }
}
