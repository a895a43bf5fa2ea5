/*
 * Handles loaded bundles. If bundlesSubject still holds the requested ViewState, it publishes a
 * Loading state carrying the bundles and asks the repository to load the catalog for them.
 */
package app.catalog.sync.bundles;

import com.evsanor.pressreader.android.core.Service;

import java.util.List;

import app.core.dialogs.ViewState;
import kotlin.jvm.internal.Intrinsics;

public final class BundlesLoadedConsumer<T> implements io.reactivex.functions.Consumer {

    public final BundleRepository loader;

    public final ViewState requestedFlow;

    public final Service service;

    @Override
    public void accept(Object bundles) {

        List loadedBundles = (List) bundles;

        // A changed state makes this result stale, so it is ignored and the catalog load is
        // skipped.
        if (Intrinsics.areEqual(this.requestedFlow, (ViewState) this.loader.bundlesSubject.getValue())) {

            this.loader.bundlesSubject.onNext(new ViewState.Loading<>(loadedBundles, false));

            BundleRepository repository = this.loader;

            repository.loadCatalog(this.service, loadedBundles);

        }

    }

    public BundlesLoadedConsumer(BundleRepository loader, ViewState requestedFlow, Service service) {

        this.loader = loader;

        this.requestedFlow = requestedFlow;

        this.service = service;

    }

}
