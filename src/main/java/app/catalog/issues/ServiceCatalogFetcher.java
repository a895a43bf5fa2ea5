/*
 * A Callable that reports, as a Boolean, whether the catalog updater for the service given at
 * construction already has newspapers in its database. Unlike CatalogFetcher, the service is fixed
 * instead of looked up on each call.
 */
package app.catalog.issues;

import app.catalog.sync.CatalogUpdater;
import app.catalog.sync.CatalogUpdaterRegistry;

import com.evsanor.pressreader.android.core.Service;

import java.util.concurrent.Callable;

public final class ServiceCatalogFetcher<V> implements Callable<Object> {
    public final Service service;

    public ServiceCatalogFetcher(Service service) {
        this.service = service;
    }

    @Override
    public final Object call() {
        CatalogUpdater updater = CatalogUpdaterRegistry.getUpdater(this.service);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(updater, "CatalogManager.get(service)");
        return Boolean.valueOf(updater.hasNewspapersInDb());
    }
}
