/*
 * Maps a profile answer to an ExternalAccount. Its externalId is set only when the key is present
 * and not JSON null, and otherwise stays null.
 */
package app.account.rpc;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.reactivex.functions.Function;

/**
 * Reads the linked outside account from a user/library/profile answer.
 */
public final class ProfileParser implements Function<JsonElement, ExternalAccount> {
    public static final ProfileParser INSTANCE = new ProfileParser();

    @Override
    public ExternalAccount apply(JsonElement result) {
        ExternalAccount account = new ExternalAccount();
        // The answer must be a JSON object, or getAsJsonObject throws.
        JsonObject profile = result.getAsJsonObject();
        if (profile.has("externalId") && !profile.get("externalId").isJsonNull()) {
            account.externalId = profile.get("externalId").getAsString();
        }
        return account;
    }
}
