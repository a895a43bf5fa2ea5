/*
 * Callable that runs the get-thumbnail-urls request without authentication and returns the list
 * that ThumbnailUrlListener is given for the text of each thumbnailUrls/thumbnailUrl element.
 */
package app.account.rpc;

import com.evsanor.pressreader.android.core.Service;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class ThumbnailUrlsCallable<V> implements Callable<List<String>> {
    public final Service service;

    public ThumbnailUrlsCallable(Service service) {
        this.service = service;
    }

    @Override
    public List<String> call() throws Exception {
        List<String> arrayList = new ArrayList<>();
        HttpRequestHelper httpRequestHelper = new HttpRequestHelper("get-thumbnail-urls", false, false);
        httpRequestHelper.authEnabled = false;
        httpRequestHelper.responseElement.getChild("thumbnailUrls").getChild("thumbnailUrl").setEndTextElementListener(new ThumbnailUrlListener(arrayList));
        httpRequestHelper.send(service);
        // The list is created up front, so the result is never null, even when the reply holds no
        // such elements.
        return arrayList;
    }
}
