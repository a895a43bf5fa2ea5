package app.posts.images;

import java.io.File;

import app.account.rpc.ImageUrlRepository;
import app.di.ServiceLocator;
import app.fragments.reading.flow.model.ImageServer;
import io.reactivex.Observable;

/** Where a post's images are served: the current service's image host, once its address is fetched. */
public final class ImageSourceProvider {

    public static Observable<ImageServer> observe() {
        return ImageUrlRepository.fetchThumbnailUrls(ServiceLocator.getInstance().getServiceManager().getCurrentService())
                .map(url -> {
                    ImageServer server = new ImageServer() {
                        /** The images are on the remote host, none on this device. */
                        @Override
                        public File resolve(String uri) {
                            return null;
                        }
                    };
                    server.imageBaseUrl = url;
                    return server;
                })
                .toObservable();
    }
}
