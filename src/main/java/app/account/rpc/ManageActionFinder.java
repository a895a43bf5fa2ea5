/*
 * Rx function that returns the first entry of the response's actions array whose name is "manage",
 * or null when no entry matches.
 */
package app.account.rpc;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.reactivex.functions.Function;

public final class ManageActionFinder implements Function<JsonElement, JsonObject> {

    @Override
    public final JsonObject apply(JsonElement jsonElement) {
        for (JsonElement element : jsonElement.getAsJsonObject().getAsJsonArray("actions")) {
            JsonObject action = element.getAsJsonObject();
            // Each entry must be an object with a name, otherwise getAsJsonObject or get throws.
            if ("manage".equals(action.get("name").getAsString())) {
                return action;
            }
        }
        return null;
    }
}
