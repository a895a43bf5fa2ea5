/*
 * Success consumer for the AuthorizeToken reply. It turns a present authKey into onSuccess with
 * the new-user flag, and turns a null reply or a missing or null authKey into onError(null).
 */
package app.auth.social;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import app.social.ArticleAccessChecker.AuthCallback;

public final class TokenResponseConsumer implements io.reactivex.functions.Consumer {
    public final AuthCallback callback;

    @Override
    public final void accept(Object obj) {
        AuthCallback authCallback = this.callback;
        JsonElement jsonElement = (JsonElement) obj;
        if (jsonElement != null) {
            // A reply that is not a JSON object makes Gson throw here instead of reaching onError.
            JsonObject asJsonObject = jsonElement.getAsJsonObject();
            // A missing "authKey" gives null here, which is treated like a JSON null below.
            JsonElement jsonElement2 = asJsonObject.get("authKey");
            // The server may send the flag in either casing.
            boolean isUserNew = asJsonObject.has("isUserNew") && asJsonObject.get("isUserNew").getAsBoolean()
                    || asJsonObject.has("IsUserNew") && asJsonObject.get("IsUserNew").getAsBoolean();
            // For example, {"authKey":null,"isUserNew":true} fails this check and ends in
            // onError(null) despite the flag.
            if (jsonElement2 != null && !jsonElement2.isJsonNull()) {
                String asString = jsonElement2.getAsString();
                authCallback.onSuccess(asString, isUserNew);
                return;
            }
        }
        authCallback.onError(null);
    }

    public TokenResponseConsumer(AuthCallback authCallback) {
        this.callback = authCallback;
    }
}
