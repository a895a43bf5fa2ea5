package app.publication.favorite.sync;

import kotlin.jvm.internal.Intrinsics;

import app.account.rpc.FavoriteRequests;

import io.reactivex.functions.Function;
import n1.b.e0.e.a.r;

/**
 * Maps one cid to the request that marks it favorite on the owner's service.
 */
public final class SubscribeMapper<T, R> implements Function {
    public final FavoriteSyncMapper owner;

    @Override
    public Object apply(Object obj) {
        String cid = (String) obj;
        Intrinsics.checkNotNullParameter(cid, "it");
        io.reactivex.Completable completable = new FavoriteRequests().setFavoriteByCid(owner.service, cid, true);
        // A completable that can supply its result directly is unwrapped; any other one is
        // wrapped.
        return completable instanceof n1.b.e0.c.c ? ((n1.b.e0.c.c) completable).c() : new r(completable);
    }

    public SubscribeMapper(FavoriteSyncMapper favoriteSyncMapper) {
        this.owner = favoriteSyncMapper;
    }
}
