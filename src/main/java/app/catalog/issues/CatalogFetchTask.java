/*
 * Callable that, when run, asks the catalog updater registered for the given service whether that
 * service's newspapers are already in the database, and returns the answer.
 */
package app.catalog.issues;

import com.evsanor.pressreader.android.core.Service;

import java.util.concurrent.Callable;

import app.catalog.sync.CatalogUpdaterRegistry;

public final class CatalogFetchTask<V> implements Callable {
    public final Service service;

    public CatalogFetchTask(Service service) {
        this.service = service;
    }

    @Override
    public final Object call() {
        return CatalogUpdaterRegistry.getUpdater(this.service).hasNewspapersInDb();
    }
}
