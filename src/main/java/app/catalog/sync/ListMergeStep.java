/*
 * RxJava BiFunction that passes its second list to the updater's saveItems and returns the first
 * list unchanged, so the stream carries on with the first source's value.
 */
package app.catalog.sync;

import java.util.List;

public final class ListMergeStep implements io.reactivex.functions.BiFunction {
    public final CatalogUpdater updater;

    public ListMergeStep(CatalogUpdater catalogUpdater) {
        this.updater = catalogUpdater;
    }

    @Override
    public final Object apply(Object obj, Object obj2) {
        CatalogUpdater catalogUpdater = this.updater;
        List list = (List) obj;
        catalogUpdater.saveItems((List) obj2);
        return list;
    }
}
