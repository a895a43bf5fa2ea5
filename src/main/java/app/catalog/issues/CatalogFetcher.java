/*
 * First step of CatalogState.load: on an io thread it asks the catalog updater for the current
 * service whether newspapers are already stored in the database, and returns the answer as a
 * Boolean.
 */
package app.catalog.issues;

import app.catalog.sync.CatalogUpdater;
import app.catalog.sync.CatalogUpdaterRegistry;

import java.util.concurrent.Callable;

public final class CatalogFetcher<V> implements Callable<Object> {
    public final CatalogState catalogState;

    public CatalogFetcher(CatalogState catalogState) {
        this.catalogState = catalogState;
    }

    @Override
    public final Object call() {
        CatalogUpdater updater = CatalogUpdaterRegistry.getUpdater(this.catalogState.findService());
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(updater, "CatalogManager.get(service)");
        return Boolean.valueOf(updater.hasNewspapersInDb());
    }
}
