/*
 * Sets the current social profile's background image from an image id passed in by the previous
 * step, posting it together with the given transformations.
 */
package app.account.rpc;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.Service;

import io.reactivex.functions.Function;

import java.io.InputStream;

import app.io.IoUtils;

public final class BackgroundImageUploader implements Function<Object, Object> {
    public final InputStream stream;
    public final Service service;

    public final JsonElement transformations;

    public BackgroundImageUploader(InputStream stream,
                                   Service service,
                                   JsonElement transformations) {
        this.stream = stream;
        this.service = service;
        this.transformations = transformations;
    }

    @Override
    public final Object apply(Object imageId) {
        // The stream is closed before the request is built, so it is released whether or not the
        // post later succeeds.
        IoUtils.closeQuietly(stream);

        String url = "v1/social/profiles/current/backgroundimage";
        JsonRequest request = new JsonRequest(service, url);

        JsonObject jsonObject = new JsonObject();
        // The incoming value must be a String id, or this cast throws. The body becomes
        // {"imageId": id, "transformations": ...}, with transformations sent unchanged.
        jsonObject.addProperty("imageId", (String) imageId);
        jsonObject.add("transformations", transformations);

        request.setBody(jsonObject);

        return request.post();
    }
}
