package app.util.json;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;

/**
 * Brings the service's JSON to the form the models read.
 */
public final class JsonUtils {

    private JsonUtils() {
    }

    /**
     * Rewrites the keys of the object, and of the objects and arrays within it, to start with a
     * lower-case letter (the service's PascalCase to the models' camelCase), in place.
     */
    public static void normalize(JsonObject object) {
        for (String key : new ArrayList<>(object.keySet())) {
            JsonElement value = object.remove(key);
            normalize(value);
            String name = key.isEmpty() ? key : Character.toLowerCase(key.charAt(0)) + key.substring(1);
            object.add(name, value);
        }
    }

    private static void normalize(JsonElement element) {
        if (element.isJsonObject()) {
            normalize(element.getAsJsonObject());
        } else if (element.isJsonArray()) {
            for (JsonElement item : element.getAsJsonArray()) {
                normalize(item);
            }
        }
    }
}
