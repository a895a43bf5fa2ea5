package app.account.rpc;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.reactivex.functions.Function;

/**
 * Keeps the token answer of the log upload's sign-in in {@link LogUploader}'s shared token state
 * and hands the answer on.
 */
public final class TokenSaver implements Function<JsonElement, JsonElement> {

    public static final TokenSaver instance = new TokenSaver();

    @Override
    public JsonElement apply(JsonElement answer) {
        JsonObject token = answer.getAsJsonObject();
        // The header value carries its own scheme, as uploadLogs sends it unchanged.
        LogUploader.accessToken = token.get("token_type").getAsString() + " " + token.get("access_token").getAsString();
        LogUploader.accessTokenExpiry = token.get("expires_on").getAsLong();
        return answer;
    }
}
