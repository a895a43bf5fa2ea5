package app.account.rpc;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.reactivex.functions.Function;

/**
 * Returns the first action named "manage", or null if there is none. An action without a "name"
 * makes the call throw.
 */
public final class ManageActionFinder implements Function<JsonElement, JsonObject> {

    @Override
    public final JsonObject apply(JsonElement jsonElement) {
        for (JsonElement asJsonObject : jsonElement.getAsJsonObject().getAsJsonArray("actions")) {
            JsonObject asJsonObject2 = asJsonObject.getAsJsonObject();
            if ("manage".equals(asJsonObject2.get("name").getAsString())) {
                return asJsonObject2;
            }
        }
        return null;
    }
}
