/*
 * Chooses the second stage of CatalogState.load from the Boolean that CatalogFetcher emits. When
 * newspapers are already stored, it returns the placeholder list at once. Otherwise it loads the
 * local newspapers and the current service's thumbnail URLs together on an io thread.
 */
package app.catalog.issues;

import app.account.rpc.ImageUrlRepository;

import java.util.List;

public final class CatalogSourceSwitch<T, R> implements io.reactivex.functions.Function {
    public final CatalogState catalogState;
    public final List emptyCatalogResponse;

    public CatalogSourceSwitch(CatalogState catalogState, List list) {
        this.catalogState = catalogState;
        this.emptyCatalogResponse = list;
    }

    @Override
    public Object apply(Object o) {
        Boolean bool = (Boolean) o;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(bool, "it");
        io.reactivex.Single single;
        if (bool) {
            // The placeholder is the very list that load passes to CatalogResultConsumer, which
            // matches it by identity.
            kotlin.Pair pair = new kotlin.Pair<>(this.emptyCatalogResponse, "");
            single = io.reactivex.Single.just(pair);
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(single, "Single.just(Pair(emptyCatalogResponse, \"\"))");
        } else {
            LocalNewspaperLoader loader = LocalNewspaperLoader.INSTANCE;
            // zip waits for both sources and pairs the list with the string through PairZipper.
            single = io.reactivex.Single.zip(io.reactivex.Single.fromCallable(loader), ImageUrlRepository.fetchThumbnailUrls(this.catalogState.findService()), PairZipper.INSTANCE).subscribeOn(io.reactivex.schedulers.Schedulers.io());
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(single, "Single.zip(Single.fromCa\u2026scribeOn(Schedulers.io())");
        }
        return single;
    }
}
