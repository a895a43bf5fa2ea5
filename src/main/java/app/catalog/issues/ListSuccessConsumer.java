/*
 * Success handler for ServiceCatalogLoader.load on the main thread: it updates the loader's state
 * from the result, reports it to completion, and then runs a load that was requested while this
 * one was running.
 */
package app.catalog.issues;

import app.core.dialogs.ViewState;

import java.util.List;

public final class ListSuccessConsumer<T> implements io.reactivex.functions.Consumer {
    public final ServiceCatalogLoader loader;
    public final List emptyResponse;
    public final ViewState previousState;
    public final kotlin.jvm.functions.Function1 completion;

    public ListSuccessConsumer(ServiceCatalogLoader serviceCatalogLoader, List list, ViewState viewState, kotlin.jvm.functions.Function1 completion) {
        this.loader = serviceCatalogLoader;
        this.emptyResponse = list;
        this.previousState = viewState;
        this.completion = completion;
    }

    @Override // io.reactivex.functions.Consumer
    public void accept(Object obj) {
        List list2 = (List) obj;
        // The sentinel instance means no list was fetched; the state from before loading is
        // restored, which drops the Loading marker. A null list changes nothing and calls no
        // completion.
        if (list2 == this.emptyResponse) {
            this.loader.setState(this.previousState);
            this.completion.invoke(this.loader.state);
        } else if (list2 != null) {
            ServiceCatalogLoader serviceCatalogLoader = this.loader;
            serviceCatalogLoader.setState(serviceCatalogLoader.state.copySuccess(list2, serviceCatalogLoader.state.isRetained()));
            this.completion.invoke(this.loader.state);
        }
        // pending is cleared before load runs, so the deferred request is repeated once.
        if (this.loader.pending) {
            this.loader.pending = false;
            this.loader.load(this.completion);
        }
    }
}
