package app.publication.favorite.sync;

import a1.u.c.i;

import app.account.rpc.FavoriteRequests;

import n1.b.d0.h;
import n1.b.e0.e.a.r;

/**
 * Maps one cid to the request that marks it favorite on the owner's service.
 */
public final class SubscribeMapper<T, R> implements h {
    public final FavoriteSyncMapper owner;

    @Override
    public Object apply(Object obj) {
        String cid = (String) obj;
        i.e(cid, "it");
        n1.b.b completable = new FavoriteRequests().setFavoriteByCid(owner.service, cid, true);
        // A completable that can supply its result directly is unwrapped; any other one is
        // wrapped.
        return completable instanceof n1.b.e0.c.c ? ((n1.b.e0.c.c) completable).c() : new r(completable);
    }

    public SubscribeMapper(FavoriteSyncMapper favoriteSyncMapper) {
        this.owner = favoriteSyncMapper;
    }
}
