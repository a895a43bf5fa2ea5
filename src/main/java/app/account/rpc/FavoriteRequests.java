/*
 * Adds or removes a publication from the user's favorites on the server and then applies the
 * change locally. setFavorite sends the request and hands a successful response to
 * FavoriteUpdater. setFavoriteByCid first resolves the cid to a publication.
 */
package app.account.rpc;

import com.evsanor.pressreader.android.core.Service;

import app.catalog.sync.Publication;

public final class FavoriteRequests {
    public final io.reactivex.Completable setFavorite(Service service, Publication publication, boolean newValue) {
        // The endpoint depends on the requested state: add by cid or delete.
        String str = newValue ? "mynewspapers/AddByCid" : "mynewspapers/DeleteMyNewspaper";
        JsonRequest requestBuilder = new JsonRequest(service, str);
        String cid = publication.cid;
        // A null cid is sent as an empty parameter rather than being left out.
        requestBuilder.uriBuilder.appendQueryParameter("cid", cid == null ? "" : cid);
        // Local state changes only after the server call succeeds, and the response body itself is
        // dropped by the Completable.
        io.reactivex.Single request = requestBuilder.get().doOnSuccess(new FavoriteUpdater<>(newValue, publication, service));
        io.reactivex.Completable completable = io.reactivex.Completable.fromSingle(request);
        return completable;
    }

    public final io.reactivex.Completable setFavoriteByCid(Service service, String cid, boolean isFavorite) {
        CidNewspaperLoader loader = new CidNewspaperLoader<>(cid);
        // The lookup runs on the subscribing thread. Work after it moves to the computation
        // scheduler, and the favorite request is then built from the resolved publication.
        io.reactivex.Completable completable = io.reactivex.Single.fromCallable(loader).observeOn(io.reactivex.schedulers.Schedulers.computation()).flatMapCompletable(new io.reactivex.functions.Function() {
            @Override
            public Object apply(Object o) {
                Publication publication = (Publication) o;
                return FavoriteRequests.this.setFavorite(service, publication, isFavorite);
            }
        });
        return completable;
    }
}
