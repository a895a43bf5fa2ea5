/*
 * RxJava source that clears the featured store of the view model behind the loader, then looks up
 * the service's catalog updater. It completes without emitting any item.
 */
package app.home.hub;

import com.evsanor.pressreader.android.core.Service;

import app.catalog.sync.CatalogUpdater;
import app.catalog.sync.CatalogUpdaterRegistry;

public final class CatalogPreloader<T> implements io.reactivex.ObservableOnSubscribe<Object> {
    public final HubViewModel.CatalogLoader loader;
    public final Service service;

    @Override
    public final void subscribe(io.reactivex.ObservableEmitter<Object> emitter) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(emitter, "e");
        loader.viewModel.featuredStore.clear();
        CatalogUpdater catalog = CatalogUpdaterRegistry.getOrCreateUpdater(service, true);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(catalog, "catalog");
        // When the updater is busy, the subscribing thread sleeps once for ten seconds without
        // checking again. An interruption only ends the wait early, and completion follows either
        // way.
        if (catalog.updating) {
            try {
                Thread.sleep(10000L);
            } catch (Exception unused) {
            }
        }
        emitter.onComplete();
    }

    public CatalogPreloader(HubViewModel.CatalogLoader catalogLoader, Service service) {
        this.loader = catalogLoader;
        this.service = service;
    }

}
