/*
 * Reacts to each service-changed event by looking up that service's catalog updater in the
 * registry, through one shared stateless instance.
 */
package app.catalog.sync;

import app.core.events.ServiceChangedEvent;
import io.reactivex.functions.Consumer;

public final class CatalogUpdateConsumer implements Consumer<ServiceChangedEvent> {
    public static final CatalogUpdateConsumer INSTANCE = new CatalogUpdateConsumer();

    @Override
    public final void accept(ServiceChangedEvent it) {
        CatalogUpdaterRegistry.getUpdater(it.service);
    }
}
