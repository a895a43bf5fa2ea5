/*
 * Contract for one favorites migration into a target service, run as a Completable;
 * PublicationFavoriteSync treats from as an access token.
 */
package app.publication.favorite.sync;

import com.evsanor.pressreader.android.core.Service;

public interface FavoriteSync {
    io.reactivex.Completable sync(String from, Service to);
}
