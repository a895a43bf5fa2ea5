/*
 * Copies favorite publications from the account behind an access token to a target service. Both
 * favorite lists are fetched with GetMyNewspapers and mapped to cids, then zipped. The
 * ConflictPolicy ordinal picks which cids to copy and whether the target's favorites are cleared
 * first, and FavoriteSyncMapper favorites each chosen cid. Nothing is requested until the returned
 * Completable is subscribed, and the work is subscribed on the computation scheduler.
 */
package app.publication.favorite.sync;

import kotlin.jvm.internal.Intrinsics;

import com.evsanor.pressreader.android.core.Service;

import java.util.List;

import app.account.rpc.CidListMapper;
import app.account.rpc.FavoriteRequests;
import app.account.rpc.JsonRequest;
import app.di.ServiceLocator;

import io.reactivex.Single;

public final class PublicationFavoriteSync implements FavoriteSync {
    public final ConflictPolicy strategy;

    @Override
    public io.reactivex.Completable sync(String from, Service service) {
        Intrinsics.checkNotNullParameter(from, "from");
        Intrinsics.checkNotNullParameter(service, "to");
        ServiceLocator locator = ServiceLocator.getInstance();
        Intrinsics.checkNotNullExpressionValue(locator, "ServiceLocator.getInstance()");
        // The source list comes from the current service, not from the target, using from as its
        // access token.
        Service currentService = locator.getServiceManager().getCurrentService();
        JsonRequest fromRequest = new JsonRequest(currentService, "mynewspapers/GetMyNewspapers");
        fromRequest.accessToken = from;
        Single<List<String>> myNewspapers = fromRequest.get().map(CidListMapper.instance);
        Intrinsics.checkNotNullExpressionValue(myNewspapers, "JsonRequestHelper(servic\u2026          }\n            }");
        JsonRequest toRequest = new JsonRequest(service, "mynewspapers/GetMyNewspapers");
        toRequest.accessToken = null;
        Single<List<String>> targetNewspapers = toRequest.get().map(CidListMapper.instance);
        Intrinsics.checkNotNullExpressionValue(targetNewspapers, "JsonRequestHelper(servic\u2026          }\n            }");
        // zip waits for both lists; if either request fails, the sync fails before any favorite is
        // changed.
        io.reactivex.Completable completable =
                Single.zip(myNewspapers, targetNewspapers, new io.reactivex.functions.BiFunction<List<?
                        extends String>, List<?
                        extends String>, List<?
                        extends String>>() {
                    @Override
                    public List<? extends String> apply(List<? extends String> fromPublications,
                                          List<? extends String> toPublications) {
                        List result;
                        Intrinsics.checkNotNullParameter(fromPublications, "fromPublications");
                        Intrinsics.checkNotNullParameter(toPublications, "toPublications");
                        // Behaviour depends on the constants' declaration order, so reordering
                        // ConflictPolicy changes what each policy does.
                        int ordinal = PublicationFavoriteSync.this.strategy.ordinal();
                        // 1 clears the target's favorites before copying, 2 copies on top of them, the rest copy nothing
                        if (ordinal == 0) {
                            // Nothing is copied and the target's favorites are untouched.
                            result = kotlin.collections.CollectionsKt.emptyList();
                        } else if (ordinal == 1) {
                            // Example: target [a, b] and source [b, c]. Ordinal 1 unfavorites a
                            // and b and then favorites b and c, leaving [b, c]. Ordinal 2 skips
                            // this loop and leaves [a, b, c].
                            for (String str : toPublications) {
                                // Each removal is awaited, so it has finished before the copy
                                // begins and its error fails the sync.
                                new FavoriteRequests().setFavoriteByCid(service, str,
                                        false).blockingAwait();
                            }
                            result = fromPublications;
                        } else if (ordinal != 2) {
                            result = kotlin.collections.CollectionsKt.emptyList();
                        } else {
                            result = fromPublications;
                        }
                        return result;
                    }

                }).flatMapCompletable(new FavoriteSyncMapper(service)).subscribeOn(io.reactivex.schedulers.Schedulers.computation());
        Intrinsics.checkNotNullExpressionValue(completable, "PublicationFavoriteServi\u2026Schedulers.computation())");
        return completable;
    }

    public PublicationFavoriteSync(ConflictPolicy conflictPolicy) {
        Intrinsics.checkNotNullParameter(conflictPolicy, "strategy");
        this.strategy = conflictPolicy;
    }
}
