package app.account.rpc;

import com.google.gson.JsonElement;

/**
 * Returns the "ImageId" string; a missing key throws.
 */
public final class ImageIdExtractor implements n1.b.d0.h {
    public static final ImageIdExtractor INSTANCE = new ImageIdExtractor();

    @Override // n1.b.d0.h
    public final Object apply(Object obj) {
        return ((JsonElement) obj).getAsJsonObject().get("ImageId").getAsString();
    }
}
