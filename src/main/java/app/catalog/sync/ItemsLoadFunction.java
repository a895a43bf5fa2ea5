/*
 * Pairs the incoming item list with the updater's latest-issues fetch for those same items, then
 * zips both through a ListMergeStep once the fetch completes.
 */
package app.catalog.sync;

import io.reactivex.Single;
import io.reactivex.functions.Function;

import java.util.List;

public final class ItemsLoadFunction implements Function {
    public final CatalogUpdater service;

    public ItemsLoadFunction(CatalogUpdater service) {
        this.service = service;
    }

    @Override
    public final Object apply(Object o) {
        CatalogUpdater catalogUpdater = this.service;
        List items = (List) o;
        return Single.zip(Single.just(items), catalogUpdater.fetchLatestIssues(items), new ListMergeStep(catalogUpdater));
    }
}
