/*
 * Runs through the catalog's items and queues a download for each one that belongs to this service
 * and is not locked.
 */
package app.library.sync;

import com.evsanor.pressreader.android.core.Service;

/**
 * Queues the downloads of one service's library issues that are not downloaded yet.
 */
public class ServiceDownloadTask implements io.reactivex.functions.Action {
    public final MyLibraryCatalog catalog;
    public final Service service;

    public ServiceDownloadTask(MyLibraryCatalog catalog, Service service) {
        this.catalog = catalog;
        this.service = service;
    }

    @Override
    public void run() {
        for (MyLibraryItem item : catalog.getItemsCopy()) {
            // The name comparison is exact and case-sensitive; an item whose service name is null
            // never matches.
            if (service.getName().equals(item.getServiceName()) && !item.isLocked) {
                item.queueDownload(false);
            }
        }
    }
}
