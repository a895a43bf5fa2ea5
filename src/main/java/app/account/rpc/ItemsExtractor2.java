package app.account.rpc;

import com.google.gson.JsonElement;

/**
 * Returns the "items" member, or null when absent.
 */
public final class ItemsExtractor2 implements n1.b.d0.h {
    public static final ItemsExtractor2 INSTANCE = new ItemsExtractor2();

    @Override // n1.b.d0.h
    public final Object apply(Object obj) {
        return ((JsonElement) obj).getAsJsonObject().get("items");
    }
}
