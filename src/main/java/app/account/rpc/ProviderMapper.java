/*
 * Parses a JSON array of provider entries into a map from each entry's provider to its
 * ProviderInfo.
 */
package app.account.rpc;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.HashMap;

import app.auth.ProviderInfo;
import io.reactivex.functions.Function;

public final class ProviderMapper implements Function {
    public static final ProviderMapper INSTANCE = new ProviderMapper();

    @Override
    public final Object apply(Object obj) {
        JsonElement el = (JsonElement) obj;
        HashMap hashMap = new HashMap();
        for (JsonElement item : el.getAsJsonArray()) {
            ProviderInfo providerInfo = new Gson().fromJson(item.toString(), ProviderInfo.class);
            // If two entries name the same provider, the later one replaces the earlier.
            hashMap.put(providerInfo.provider, providerInfo);
        }
        return hashMap;
    }
}
