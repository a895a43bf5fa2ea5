/*
 * Rx mapping function that takes the ImageId string from a JSON object.
 */
package app.account.rpc;

import com.google.gson.JsonElement;

public final class ImageIdExtractor implements io.reactivex.functions.Function {
    public static final ImageIdExtractor INSTANCE = new ImageIdExtractor();

    @Override // io.reactivex.functions.Function
    public final Object apply(Object obj) {
        // A missing ImageId key makes get return null, so getAsString throws.
        return ((JsonElement) obj).getAsJsonObject().get("ImageId").getAsString();
    }
}
