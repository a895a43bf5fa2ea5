/*
 * Zip combiner that saves the second list through the updater as a side effect, then passes the
 * first list on unchanged.
 */
package app.catalog.sync;

import io.reactivex.functions.BiFunction;

import java.util.List;

public final class ItemsSaveReducer implements BiFunction {
    public final CatalogUpdater service;

    public ItemsSaveReducer(CatalogUpdater service) {
        this.service = service;
    }

    @Override
    public final Object apply(Object t1, Object t2) {
        CatalogUpdater catalogUpdater = this.service;
        List items = (List) t1;
        catalogUpdater.saveItems((List) t2);
        return items;
    }
}
