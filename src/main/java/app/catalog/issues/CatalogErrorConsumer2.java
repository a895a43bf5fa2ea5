package app.catalog.issues;

import app.core.dialogs.ViewState;

/**
 * Any error turns the loader state into Failure with an empty message, and the caller is notified.
 */
public final class CatalogErrorConsumer2<T> implements n1.b.d0.e {
    public final ServiceCatalogLoader loader;
    public final a1.u.b.l completion;

    public CatalogErrorConsumer2(ServiceCatalogLoader serviceCatalogLoader, a1.u.b.l completion) {
        this.loader = serviceCatalogLoader;
        this.completion = completion;
    }

    @Override // n1.b.d0.e
    public void accept(Object error) {
        ServiceCatalogLoader serviceCatalogLoader = this.loader;
        serviceCatalogLoader.setState(ViewState.failure$default(serviceCatalogLoader.state, "", true, null, false, 12, null));
        this.completion.r(this.loader.state);
    }
}
