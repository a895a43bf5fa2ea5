/*
 * Turns a JSON array of profile objects into AnalyticProfile instances in array order. Id, Type,
 * TrackerId and Version are read through JsonUtils.getString, and when a Config.Events object is
 * found, each event name is copied with its string value into the profile's config.
 */
package app.account.rpc;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.analytics.AnalyticProfile;
import app.json.JsonUtils;
import io.reactivex.functions.Function;

/**
 * Reads the analytic profiles answered by the analytic profile configuration requests.
 */
public final class JsonElementListMapper implements Function<JsonElement, List<AnalyticProfile>> {
    public static final JsonElementListMapper instance = new JsonElementListMapper();

    @Override
    public List<AnalyticProfile> apply(JsonElement json) {
        List<AnalyticProfile> profiles = new ArrayList<>();
        // json must be an array and each element an object, or the Gson getAs calls throw and the
        // whole mapping fails.
        for (JsonElement element : json.getAsJsonArray()) {
            JsonObject object = element.getAsJsonObject();
            AnalyticProfile profile = new AnalyticProfile();
            profile.id = JsonUtils.getString(object, "Id");
            profile.type = JsonUtils.getString(object, "Type");
            profile.trackerID = JsonUtils.getString(object, "TrackerId");
            profile.version = JsonUtils.getString(object, "Version");
            JsonObject events = JsonUtils.getObject(object, "Config.Events");
            // Without Config.Events, config stays null rather than an empty Config.
            if (events != null) {
                profile.config = new AnalyticProfile.Config();
                for (Map.Entry<String, JsonElement> event : events.entrySet()) {
                    // An event whose value is an object makes getAsString throw.
                    profile.config.events.put(event.getKey(), event.getValue().getAsString());
                }
            }
            profiles.add(profile);
        }
        return profiles;
    }
}
