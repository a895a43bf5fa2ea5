/*
 * Keeps one CatalogUpdater per service id in a static map. It creates the updater on the first
 * request and otherwise asks the existing one to schedule an update.
 */
package app.catalog.sync;

import android.util.LongSparseArray;

import com.evsanor.pressreader.android.core.Service;

public class CatalogUpdaterRegistry {

    public static final LongSparseArray<CatalogUpdater> updaters = new LongSparseArray<>();

    public static io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    public static CatalogUpdater getUpdater(final Service service) {
        return getOrCreateUpdater(service, false);
    }

    /**
     * Synchronized so one id never gets two updaters. A new updater schedules from its constructor
     * with forceUpdate false, so the flag only reaches existing updaters.
     */
    public static synchronized CatalogUpdater getOrCreateUpdater(final Service service, boolean forceUpdate) {
        if (service == null) return null;

        if (updaters.indexOfKey(service.id) >= 0) {
            CatalogUpdater updater = updaters.get(service.id);
            updater.scheduleUpdate(forceUpdate);
            return updater;
        } else {
            CatalogUpdater updater = new CatalogUpdater(service);
            updaters.put(service.id, updater);
            return updater;
        }
    }
}
