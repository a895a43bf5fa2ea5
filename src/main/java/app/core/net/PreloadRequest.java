package app.core.net;

import com.evsanor.pressreader.android.core.Service;
import com.google.gson.JsonElement;

import java.util.HashMap;
import java.util.Map;

import app.account.rpc.JsonRequest;

/**
 * The data the article page starts with while online, asked for once per service unless a
 * refresh is asked; the page does without it when the request fails (null).
 */
public final class PreloadRequest {
    private static final Map<String, JsonElement> loaded = new HashMap<>();

    public static synchronized JsonElement load(boolean refresh, Service service) {
        if (service == null) {
            return null;
        }
        if (!refresh && loaded.containsKey(service.getName())) {
            return loaded.get(service.getName());
        }
        try {
            JsonElement json = new JsonRequest(service, "v1/textview/preload").get().blockingGet();
            loaded.put(service.getName(), json);
            return json;
        } catch (Throwable error) {
            error.printStackTrace();
            return null;
        }
    }
}
