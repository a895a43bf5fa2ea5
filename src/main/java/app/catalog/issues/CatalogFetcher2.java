/*
 * Callable run by Single.fromCallable in NewspaperCache.loadNewspapers, off the main thread. It
 * looks up the catalog updater for one service and returns its hasNewspapersInDb result, which
 * FilterLoadMapper then receives as its Boolean input.
 */
package app.catalog.issues;

import app.catalog.sync.CatalogUpdater;
import app.catalog.sync.CatalogUpdaterRegistry;
import com.evsanor.pressreader.android.core.Service;

import java.util.concurrent.Callable;

public final class CatalogFetcher2<V> implements Callable {
    public final Service service;

    public CatalogFetcher2(Service service) {
        this.service = service;
    }

    @Override // java.util.concurrent.Callable
    public Object call() {
        CatalogUpdater updater = CatalogUpdaterRegistry.getUpdater(this.service);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(updater, "CatalogManager.get(service)");
        return updater.hasNewspapersInDb();
    }
}
