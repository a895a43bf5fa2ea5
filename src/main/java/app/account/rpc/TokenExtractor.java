package app.account.rpc;

import com.google.gson.JsonElement;

import app.json.JsonUtils;
import io.reactivex.functions.Function;

/**
 * Reads the home feed's token from the service's answer to v1/homefeed/token.
 */
public final class TokenExtractor implements Function<JsonElement, String> {
    public static final TokenExtractor instance = new TokenExtractor();

    @Override
    public String apply(JsonElement json) {
        return JsonUtils.getString(json, "token");
    }
}
