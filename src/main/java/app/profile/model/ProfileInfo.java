package app.profile.model;

import com.google.gson.JsonElement;

/**
 * The "info" part of a profile reply.
 */
public final class ProfileInfo {
    public JsonElement json;

    public static ProfileInfo fromJson(JsonElement json) {
        ProfileInfo info = new ProfileInfo();
        info.json = json;
        return info;
    }
}
