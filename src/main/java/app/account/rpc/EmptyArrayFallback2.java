/*
 * Rx mapping function that ignores its input and yields an empty JsonArray.
 */
package app.account.rpc;

import com.google.gson.JsonArray;

public final class EmptyArrayFallback2 implements io.reactivex.functions.Function {
    public static final EmptyArrayFallback2 INSTANCE = new EmptyArrayFallback2();

    @Override // io.reactivex.functions.Function
    public final Object apply(Object obj) {
        // A fresh array on each call, so no caller can change one shared instance.
        return new JsonArray();
    }
}
