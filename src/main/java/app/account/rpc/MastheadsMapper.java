/*
 * Rx mapping function that deserializes a masthead JSON element into an ImageAsset.
 */
package app.account.rpc;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import app.catalog.sync.ImageAsset;

public final class MastheadsMapper<T, R> implements io.reactivex.functions.Function {
    public static final MastheadsMapper INSTANCE = new MastheadsMapper<>();

    @Override // io.reactivex.functions.Function
    public Object apply(Object obj) {
        JsonElement jsonElement = (JsonElement) obj;
        // Gson fills the fields by reflection, matching JSON names to ImageAsset's field names.
        return new Gson().fromJson(jsonElement, ImageAsset.class);
    }
}
