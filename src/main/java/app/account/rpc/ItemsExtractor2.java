/*
 * Rx mapping function that returns the items member of a JSON object, or null if it is absent.
 */
package app.account.rpc;

import com.google.gson.JsonElement;

public final class ItemsExtractor2 implements io.reactivex.functions.Function {
    public static final ItemsExtractor2 INSTANCE = new ItemsExtractor2();

    @Override // io.reactivex.functions.Function
    public final Object apply(Object obj) {
        return ((JsonElement) obj).getAsJsonObject().get("items");
    }
}
