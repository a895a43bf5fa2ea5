package app.account.rpc;

import com.google.gson.JsonElement;

import app.profile.model.ProfileInfo;

/**
 * Maps a response to ProfileInfo from its "info" member; a non-object response throws.
 */
public final class InfoParser implements n1.b.d0.h {
    public static final InfoParser INSTANCE = new InfoParser();

    @Override // n1.b.d0.h
    public final Object apply(Object obj) {
        return ProfileInfo.fromJson(((JsonElement) obj).getAsJsonObject().get("info"));
    }
}
