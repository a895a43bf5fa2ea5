/*
 * Rx function that PUTs an id to the image server URL and returns the id field of the JSON reply,
 * using the Service and itemId given at construction.
 */
package app.account.rpc;

import com.evsanor.pressreader.android.core.Service;

import io.reactivex.Single;
import io.reactivex.functions.Function;

import java.util.List;

public final class ImageUrlRequestFunction implements Function<String, Single<String>> {
    public final Service service;
    public final String itemId;

    @Override
    public final Single<String> apply(String id) {
        JsonRequest jsonRequest = new JsonRequest(service, itemId);
        List<String> list = ImageUrlRepository.cdnUrls;
        jsonRequest.setPath(ImageUrlRepository.imageServerUrl);
        jsonRequest.contentType = "application/x-www-form-urlencoded; charset=UTF-8";
        // A form body with an empty field name, e.g. id "abc" gives "=abc"; the id is not
        // URL-encoded.
        jsonRequest.body = "=" + id;
        return jsonRequest.put().map(ResponseIdMapper.INSTANCE);
    }

    public ImageUrlRequestFunction(Service service, String itemId) {
        this.service = service;
        this.itemId = itemId;
    }
}
