package app.json;

import android.database.Cursor;

import com.evsanor.pressreader.android.core.Service;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import app.di.ServiceLocator;
import app.reader.client.main.ui.feed.actions.query.ActionQuery;

/**
 * Null-safe readers for Gson trees. A path may be dotted ("Opinions.Items") to reach nested
 * objects; a missing element gives the default value.
 */
public final class JsonUtils {

    private JsonUtils() {
    }

    /** The element at the dotted path, a JSON null as JsonNull, or null when any step is missing. */
    public static JsonElement getElement(JsonElement element, String path) {
        for (String key : path.split("\\.")) {
            if (element == null || !element.isJsonObject()) {
                return null;
            }
            element = element.getAsJsonObject().get(key);
        }
        return element;
    }

    public static String getString(JsonElement element, String path) {
        return getString(element, path, null);
    }

    public static String getString(JsonElement element, String path, String defaultValue) {
        JsonElement value = getElement(element, path);
        return value != null && value.isJsonPrimitive() ? value.getAsString() : defaultValue;
    }

    public static int getInt(JsonElement element, String path) {
        return getInt(element, path, 0);
    }

    public static int getInt(JsonElement element, String path, int defaultValue) {
        JsonElement value = getElement(element, path);
        try {
            return value != null && value.isJsonPrimitive() ? value.getAsInt() : defaultValue;
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static long getLong(JsonElement element, String path) {
        JsonElement value = getElement(element, path);
        try {
            return value != null && value.isJsonPrimitive() ? value.getAsLong() : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static boolean getBoolean(JsonElement element, String path) {
        JsonElement value = getElement(element, path);
        return value != null && value.isJsonPrimitive() && value.getAsBoolean();
    }

    public static JsonArray getArray(JsonElement element, String path) {
        JsonElement value = getElement(element, path);
        return value != null && value.isJsonArray() ? value.getAsJsonArray() : null;
    }

    public static JsonArray getJsonArray(JsonElement element, String path) {
        return getArray(element, path);
    }

    /** The object under the first of the paths that holds one. */
    public static JsonObject getObject(JsonElement element, String... paths) {
        for (String path : paths) {
            JsonElement value = getElement(element, path);
            if (value != null && value.isJsonObject()) {
                return value.getAsJsonObject();
            }
        }
        return null;
    }

    public static JsonObject getFirstObject(JsonElement element, String... paths) {
        return getObject(element, paths);
    }

    /** The string under the first of the paths that holds one. */
    public static String getFirstString(JsonElement element, String defaultValue, String... paths) {
        for (String path : paths) {
            String value = getString(element, path, null);
            if (value != null) {
                return value;
            }
        }
        return defaultValue;
    }

    /** The first int at least minValue found under the paths, in order. */
    public static int getFirstInt(JsonElement element, int minValue, int defaultValue, String... paths) {
        for (String path : paths) {
            JsonElement value = getElement(element, path);
            if (value != null && value.isJsonPrimitive()) {
                try {
                    int result = value.getAsInt();
                    if (result >= minValue) {
                        return result;
                    }
                } catch (NumberFormatException ignored) {
                }
            }
        }
        return defaultValue;
    }

    public static String optString(JsonObject object, String key) {
        return optString(object, key, "");
    }

    public static String optString(JsonObject object, String key, String defaultValue) {
        return getString(object, key, defaultValue);
    }

    public static int optInt(JsonObject object, String key) {
        return getInt(object, key, 0);
    }

    public static JsonObject optJsonObject(JsonObject object, String key) {
        return getObject(object, key);
    }

    /** Throws when the object a parser needs is missing. */
    public static JsonObject validateObject(JsonObject object) {
        if (object == null) {
            throw new IllegalArgumentException("JSON object expected");
        }
        return object;
    }

    /** The actions stored on this device for the query's item and type on the service, newest first. */
    public static Cursor queryActions(Service service, ActionQuery query) {
        return ServiceLocator.getInstance().databaseHelper.getDatabase().query("actions", null,
                "service_id = ? AND action_on_item = ? AND action_type = ?",
                new String[] {String.valueOf(service.id), query.item, String.valueOf(query.type)},
                null, null, "action_id DESC");
    }

    /** Height of the page reader's top bar (its toolbar), in pixels. */
    public static int getTopBarHeight() {
        return ServiceLocator.getInstance().context.getResources().getDimensionPixelSize(com.evsanor.stlouis.android.hc.R.dimen.toolbar_height);
    }

    /** Height of the page reader's bottom bar, a toolbar of the same height, in pixels. */
    public static int getBottomBarHeight() {
        return ServiceLocator.getInstance().context.getResources().getDimensionPixelSize(com.evsanor.stlouis.android.hc.R.dimen.toolbar_height);
    }
}
