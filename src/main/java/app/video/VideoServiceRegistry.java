/*
 * Keeps the provider list used to resolve a video URL into a VideoInfo without a network call.
 */
package app.video;

import app.di.ServiceLocator;

import java.util.ArrayList;
import java.util.List;

public class VideoServiceRegistry {
    public static List<VideoService> services = new ArrayList<VideoService>(2) {
        {
            add(new VimeoService());
            // This runs at class initialization, so the ServiceLocator context must be ready
            // before the registry is first used. YouTube comes last because it matches every URL.
            add(new YouTubeService(ServiceLocator.getInstance().context));
        }
    };

    public static VideoInfo resolve(String url) {
        for (VideoService service : services) {
            if (service.matches(url)) {
                return service.createInfo(url);
            }
        }

        // While YouTubeService is in the list, this line is not reached, because its matches
        // returns true for every URL.
        throw new RuntimeException("Service not matched");
    }
}
