/*
 * Function used by FavoriteSyncMapper's flatMap: for one cid it returns a request that marks the
 * cid as a favorite on the owner's service, as an Observable that emits no items and only
 * completes or errors.
 */
package app.publication.favorite.sync;

import kotlin.jvm.internal.Intrinsics;

import app.account.rpc.FavoriteRequests;

import io.reactivex.functions.Function;

public final class SubscribeMapper<T, R> implements Function {
    public final FavoriteSyncMapper owner;

    @Override
    public Object apply(Object obj) {
        String cid = (String) obj;
        Intrinsics.checkNotNullParameter(cid, "it");
        // The service is read from the owner on every call, so all cids of one mapper go to the
        // same target.
        io.reactivex.Completable completable = new FavoriteRequests().setFavoriteByCid(owner.service, cid, true);
        return completable.toObservable();
    }

    public SubscribeMapper(FavoriteSyncMapper favoriteSyncMapper) {
        this.owner = favoriteSyncMapper;
    }
}
