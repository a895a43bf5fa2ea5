/*
 * On each service-removed event, tears down that service's catalog updater. It looks the updater
 * up, disposes its subscriptions, removes it from the registry by service id, and then announces
 * the removal on the event bus.
 */
package app.catalog.sync;

import app.catalog.events.CatalogUpdaterRemovedEvent;
import app.catalog.events.ServiceRemovedEvent;
import app.events.EventBus;
import com.evsanor.pressreader.android.core.Service;

import io.reactivex.functions.Consumer;

public final class ServiceRemovedConsumer implements Consumer<ServiceRemovedEvent> {
    public static final ServiceRemovedConsumer INSTANCE = new ServiceRemovedConsumer();

    @Override
    public final void accept(ServiceRemovedEvent it) {
        Service service = it.service;
        CatalogUpdater updater = CatalogUpdaterRegistry.getUpdater(service);
        // Disposing first stops the updater's running work before any listener hears that it was
        // removed.
        updater.disposables.dispose();
        CatalogUpdaterRegistry.updaters.remove(service.id);
        EventBus bus = EventBus.instance;
        CatalogUpdaterRemovedEvent event = new CatalogUpdaterRemovedEvent(updater);
        bus.subject.onNext(event);
    }
}
