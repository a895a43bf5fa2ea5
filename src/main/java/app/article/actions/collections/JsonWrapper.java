package app.article.actions.collections;

import com.google.gson.JsonObject;

/**
 * A reply object passed on unparsed.
 */
public final class JsonWrapper {
    public final JsonObject json;

    public JsonWrapper(JsonObject json) {
        this.json = json;
    }
}
