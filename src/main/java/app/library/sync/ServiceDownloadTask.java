package app.library.sync;

import com.evsanor.pressreader.android.core.Service;

/**
 * Brings the library up to date with one service's server.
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
        catalog.sync(service, false);
    }
}
