/*
 * Error handler for the load that ServiceCatalogLoader.load starts: on any error it replaces the
 * loader's state with a failure and then passes that new state to the completion callback.
 */
package app.catalog.issues;

import app.core.dialogs.ViewState;

public final class CatalogErrorConsumer2<T> implements io.reactivex.functions.Consumer {
    public final ServiceCatalogLoader loader;
    public final kotlin.jvm.functions.Function1 completion;

    public CatalogErrorConsumer2(ServiceCatalogLoader serviceCatalogLoader, kotlin.jvm.functions.Function1 completion) {
        this.loader = serviceCatalogLoader;
        this.completion = completion;
    }

    @Override // io.reactivex.functions.Consumer
    public void accept(Object error) {
        ServiceCatalogLoader serviceCatalogLoader = this.loader;
        // The failure copies the current value and retained flag, so data shown before the error
        // stays in the state.
        serviceCatalogLoader.setState(serviceCatalogLoader.state.copyFailure("", true, serviceCatalogLoader.state.getValue(), serviceCatalogLoader.state.isRetained()));
        this.completion.invoke(this.loader.state);
    }
}
