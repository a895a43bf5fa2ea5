package app.profile;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.concurrent.Callable;

/**
 * The profile shown while offline: read as a private one, so its follow lists stay empty and no
 * opinions or trends are read.
 */
public final class EmptyProfile implements Callable<JsonElement> {
    public static final EmptyProfile INSTANCE = new EmptyProfile();

    @Override
    public JsonElement call() {
        JsonObject socialInfo = new JsonObject();
        socialInfo.addProperty("IsProfilePrivate", true);
        JsonObject profile = new JsonObject();
        profile.add("SocialInfo", socialInfo);
        return profile;
    }
}
