package app.account.rpc;

import com.evsanor.pressreader.android.core.Service;

import app.catalog.sync.Publication;

public final class FavoriteRequests {
    /**
     * Picks the add or delete endpoint by newValue; the local state is updated only after the
     * request succeeds.
     */
    public final n1.b.b setFavorite(Service service, Publication publication, boolean newValue) {
        String str = newValue ? "mynewspapers/AddByCid" : "mynewspapers/DeleteMyNewspaper";
        RequestBuilder requestBuilder = new RequestBuilder(service, str);
        String cid = publication.cid;
        // A null cid is sent as an empty parameter rather than omitted.
        requestBuilder.uriBuilder.appendQueryParameter("cid", cid == null ? "" : cid);
        n1.b.v request = requestBuilder.get().l(new FavoriteUpdater<>(newValue, publication, service));
        n1.b.e0.e.a.j completable = new n1.b.e0.e.a.j<>(request);
        return completable;
    }

    /**
     * Resolves the cid to a Publication on a background scheduler, then chains the same request as
     * setFavorite.
     */
    public final n1.b.b setFavoriteByCid(Service service, String cid, boolean isFavorite) {
        CidNewspaperLoader loader = new CidNewspaperLoader<>(cid);
        n1.b.b completable = new n1.b.e0.e.f.m<>(loader).r(n1.b.i0.a.b).n(new n1.b.d0.h() {
            @Override
            public Object apply(Object o) {
                Publication publication = (Publication) o;
                return FavoriteRequests.this.setFavorite(service, publication, isFavorite);
            }
        });
        return completable;
    }
}
