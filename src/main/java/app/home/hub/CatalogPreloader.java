package app.home.hub;

import com.evsanor.pressreader.android.core.Service;

import app.catalog.sync.CatalogUpdater;
import app.catalog.sync.CatalogUpdaterRegistry;

/**
 * Resets the featured store and, if the catalog is updating, waits ten seconds before completing.
 */
public final class CatalogPreloader<T> implements n1.b.r<Object> {
    public final HubViewModel.CatalogLoader loader;
    public final Service service;

    @Override
    public final void a(n1.b.q<Object> emitter) {
        a1.u.c.i.e(emitter, "e");
        loader.viewModel.featuredStore.reset();
        CatalogUpdater catalog = CatalogUpdaterRegistry.getOrCreateUpdater(service, true);
        a1.u.c.i.d(catalog, "catalog");
        // Waits once for ten seconds; completion does not mean the update has finished.
        if (catalog.updating) {
            try {
                Thread.sleep(10000L);
            } catch (Exception unused) {
            }
        }
        ((n1.b.e0.e.e.d.a) emitter).onComplete();
    }

    public CatalogPreloader(HubViewModel.CatalogLoader catalogLoader, Service service) {
        this.loader = catalogLoader;
        this.service = service;
    }

}
