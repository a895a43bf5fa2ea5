package app.catalog.issues;

import app.account.rpc.ImageUrlRepository;

import java.util.List;

/**
 * Chooses the catalog source from the CatalogFetcher result: true yields the empty marker, false
 * loads local newspapers with image URLs.
 */
public final class CatalogSourceSwitch<T, R> implements n1.b.d0.h {
    public final CatalogState catalogState;
    public final List emptyCatalogResponse;

    public CatalogSourceSwitch(CatalogState catalogState, List list) {
        this.catalogState = catalogState;
        this.emptyCatalogResponse = list;
    }

    @Override
    public Object apply(Object o) {
        Boolean bool = (Boolean) o;
        a1.u.c.i.e(bool, "it");
        n1.b.v single;
        if (bool) {
            // The marker list is compared by identity later, so this exact instance must be
            // passed, not an equal list.
            a1.h pair = new a1.h<>(this.emptyCatalogResponse, "");
            single = new n1.b.e0.e.f.o<>(pair);
            a1.u.c.i.d(single, "Single.just(Pair(emptyCatalogResponse, \"\"))");
        } else {
            LocalNewspaperLoader loader = LocalNewspaperLoader.INSTANCE;
            // Both sources run on the io scheduler and are zipped into a list-and-string pair.
            single = n1.b.v.D(new n1.b.e0.e.f.m<>(loader), ImageUrlRepository.fetchImagesUrl(this.catalogState.findService()), PairZipper.INSTANCE).A(n1.b.i0.a.c);
            a1.u.c.i.d(single, "Single.zip(Single.fromCa\u2026scribeOn(Schedulers.io())");
        }
        return single;
    }
}
