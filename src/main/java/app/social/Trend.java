package app.social;

import com.google.gson.JsonObject;

/**
 * One trend of a social profile, kept as the server sent it.
 */
public class Trend {
    public final JsonObject json;

    public Trend(JsonObject json) {
        this.json = json;
    }
}
