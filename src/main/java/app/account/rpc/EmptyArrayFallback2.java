package app.account.rpc;

import com.google.gson.JsonArray;

/**
 * Ignores its input and always returns a new empty JSON array.
 */
public final class EmptyArrayFallback2 implements n1.b.d0.h {
    public static final EmptyArrayFallback2 INSTANCE = new EmptyArrayFallback2();

    @Override // n1.b.d0.h
    public final Object apply(Object obj) {
        return new JsonArray();
    }
}
