package app.account.rpc;

import com.google.gson.JsonElement;

import io.reactivex.functions.Function;

/**
 * Reads the file identifier the image server hands out for the coming upload.
 */
public final class UploadResponseMapper implements Function<JsonElement, String> {
    public static final UploadResponseMapper INSTANCE = new UploadResponseMapper();

    @Override
    public final String apply(JsonElement jsonElement) {
        return jsonElement.getAsJsonObject().get("fileIdentifier").getAsString();
    }
}
