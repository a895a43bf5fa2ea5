/*
 * A single shared instance that maps any input to JsonNull.INSTANCE and ignores the argument.
 */
package app.feed;

import com.google.gson.JsonNull;

import io.reactivex.functions.Function;

public final class NullOnErrorMapper implements Function {
    public static final NullOnErrorMapper INSTANCE = new NullOnErrorMapper();

    @Override
    public final Object apply(Object th) {
        return JsonNull.INSTANCE;
    }
}
