/*
 * Rx function that returns the id field of a JSON response object as a string; a missing id
 * throws.
 */
package app.account.rpc;

import com.google.gson.JsonElement;

import io.reactivex.functions.Function;

public final class ResponseIdMapper implements Function<JsonElement, String> {
    public static final ResponseIdMapper INSTANCE = new ResponseIdMapper();

    @Override
    public final String apply(JsonElement jsonElement) {
        return jsonElement.getAsJsonObject().get("id").getAsString();
    }
}
