package app.account.rpc;

import com.evsanor.pressreader.android.core.Service;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.di.ServiceLocator;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

/**
 * Where the service's page and cover images are served from, asked once per service and kept,
 * and the client configuration of the current service.
 */
public final class ImageUrlRepository {

    /** The image servers of the service asked last. */
    public static volatile List<String> cdnUrls = Collections.emptyList();

    private static final Map<String, List<String>> urlsByService = new HashMap<>();

    /**
     * Where pictures (avatars, profile backgrounds, post images) are uploaded: the URL that hands
     * out an upload's file identifier, and the image server's upload URL that takes the file and
     * names the image. The image hosts unless the start sets them from its settings
     * (image_upload_url, image_server_url).
     */
    public static String uploadUrl = "https://img.newsfeed.example/upload/";
    public static String imageServerUrl = "https://img.service.example/upload/";

    private ImageUrlRepository() {
    }

    /** The first image server of the service, or an empty string when it names none. */
    public static Single<String> fetchThumbnailUrls(Service service) {
        return Single.fromCallable(() -> {
            List<String> urls;
            synchronized (urlsByService) {
                urls = urlsByService.get(service.getName());
            }
            if (urls == null) {
                urls = new ArrayList<>(new ThumbnailUrlsCallable<List<String>>(service).call());
                synchronized (urlsByService) {
                    urlsByService.put(service.getName(), urls);
                }
            }
            cdnUrls = urls;
            return urls.isEmpty() ? "" : urls.get(0);
        }).subscribeOn(Schedulers.io());
    }

    /** The client configuration of the current service. */
    public static Single<JsonElement> fetchClientConfig() {
        Service service = ServiceLocator.getInstance().serviceManager.getCurrentService();
        return new JsonRequest(service, "config").get();
    }
}
