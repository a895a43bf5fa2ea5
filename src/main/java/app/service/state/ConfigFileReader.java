/*
 * Reads the holder's cache file from app-private storage and parses it into a JSON tree; it is the
 * callable behind the background cache read started by the holder's constructor.
 */
package app.service.state;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.concurrent.Callable;

/**
 * helper for reading saved config file from disk
 */
public final class ConfigFileReader<V> implements Callable<JsonElement> {
    public final ClientConfigHolder owner;

    public ConfigFileReader(ClientConfigHolder holder) {
        this.owner = holder;
    }

    @Override
    public JsonElement call() throws IOException {
        // If the file does not exist, openFileInput throws before the try, and the error reaches
        // the subscriber instead of a value.
        InputStreamReader inputStreamReader = new InputStreamReader(this.owner.context.openFileInput(this.owner.cacheFileName));
        JsonElement jsonElement;
        try {
            jsonElement = JsonParser.parseReader(inputStreamReader);
        } catch (Throwable th) {
            // Passing the original error to closeFinally keeps the parse failure as the thrown
            // exception; a failure while closing is added to it rather than replacing it.
            kotlin.io.CloseableKt.closeFinally(inputStreamReader, th);
            throw th;
        }
        kotlin.io.CloseableKt.closeFinally(inputStreamReader, null);
        return jsonElement;
    }
}
