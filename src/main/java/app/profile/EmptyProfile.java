package app.profile;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.concurrent.Callable;

/**
 * The profile shown while offline: read as a private one with no publications, so its follow
 * lists stay empty and no opinions or trends are read.
 */
public final class EmptyProfile implements Callable<JsonElement> {
    public static final EmptyProfile INSTANCE = new EmptyProfile();

    @Override
    public JsonElement call() {
        JsonObject socialInfo = new JsonObject();
        socialInfo.addProperty("isProfilePrivate", true);
        JsonObject profile = new JsonObject();
        profile.add("socialInfo", socialInfo);
        profile.add("ownedPublications", new com.google.gson.JsonArray());
        return profile;
    }
}
