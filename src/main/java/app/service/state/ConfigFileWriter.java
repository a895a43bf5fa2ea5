/*
 * Writes a config's JSON text into the holder's cache file, the same file ConfigFileReader parses.
 * ConfigLoadCallback runs it on the io scheduler after each fetched config.
 */
package app.service.state;

import com.google.gson.JsonElement;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.Callable;

public final class ConfigFileWriter<V> implements Callable {
    public final ClientConfigHolder owner;
    public final JsonElement config;

    public ConfigFileWriter(ClientConfigHolder holder, JsonElement jsonElement) {
        this.owner = holder;
        this.config = jsonElement;
    }

    @Override
    public Object call() throws IOException {
        // Mode 0 is Context.MODE_PRIVATE, which replaces any earlier contents of the file rather
        // than appending to them.
        FileOutputStream openFileOutput = this.owner.context.openFileOutput(this.owner.cacheFileName, 0);
        try {
            // The JSON text is written in full; the encoding comes from kotlin.text.Charsets.UTF_8.
            openFileOutput.write(config.toString().getBytes(kotlin.text.Charsets.UTF_8));
        } catch (Throwable th) {
            kotlin.io.CloseableKt.closeFinally(openFileOutput, th);
            throw th;
        }
        kotlin.io.CloseableKt.closeFinally(openFileOutput, null);
        // Returns Unit rather than null because RxJava's Single.fromCallable fails on a null
        // result.
        return kotlin.Unit.INSTANCE;
    }
}
