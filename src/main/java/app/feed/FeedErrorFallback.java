package app.feed;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;

import io.reactivex.functions.Function;

/**
 * Turns a failed replay of the stored home feed page into a JSON null, which tells the caller that
 * the cache is not usable.
 */
public final class FeedErrorFallback implements Function<Throwable, JsonElement> {
    public static final FeedErrorFallback INSTANCE = new FeedErrorFallback();

    @Override
    public JsonElement apply(Throwable error) {
        return JsonNull.INSTANCE;
    }
}
