/*
 * Rx mapping function that builds ProfileInfo from the info member of a JSON object.
 */
package app.account.rpc;

import com.google.gson.JsonElement;

import app.profile.model.ProfileInfo;

public final class InfoParser implements io.reactivex.functions.Function {
    public static final InfoParser INSTANCE = new InfoParser();

    @Override // io.reactivex.functions.Function
    public final Object apply(Object obj) {
        // A missing info key gives null to ProfileInfo.fromJson.
        return ProfileInfo.fromJson(((JsonElement) obj).getAsJsonObject().get("info"));
    }
}
