/*
 * RxJava consumer that ignores the event it receives and calls NewsApi.onServicesChanged with the
 * context held by the given ServiceLocator.
 */
package app.ui.actions;

import app.di.ServiceLocator;
import app.features.NewsApi;

import io.reactivex.functions.Consumer;

public final class ServiceUpdateConsumer implements Consumer<Object> {
    public final ServiceLocator serviceLocator;

    public ServiceUpdateConsumer(ServiceLocator serviceLocator) {
        this.serviceLocator = serviceLocator;
    }

    @Override
    public final void accept(Object event) {
        NewsApi.onServicesChanged(this.serviceLocator.context);
    }
}
