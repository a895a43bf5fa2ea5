package app.posts.data;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.concurrent.Callable;

/** Offline, a new post starts from an empty one: no title, no paragraphs. */
public final class EmptyPostCallable implements Callable<JsonElement> {
    public static final EmptyPostCallable INSTANCE = new EmptyPostCallable();

    @Override
    public JsonElement call() {
        return new JsonObject();
    }
}
