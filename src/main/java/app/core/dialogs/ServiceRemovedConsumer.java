/*
 * Consumer of catalog change events that removes the event's service from the settings' list,
 * announces the list if it changed and asks for a refresh.
 */
package app.core.dialogs;

import com.evsanor.pressreader.android.core.Service;

import java.util.Objects;

import app.core.events.CatalogChangedEvent;

public final class ServiceRemovedConsumer implements io.reactivex.functions.Consumer {
    public final AppSettings appSettings;

    public ServiceRemovedConsumer(AppSettings appSettings) {
        this.appSettings = appSettings;
    }

    @Override
    public final void accept(Object o) {
        AppSettings appSettings = this.appSettings;
        CatalogChangedEvent catalogChangedEvent = (CatalogChangedEvent) o;
        Objects.requireNonNull(appSettings);
        Service service = catalogChangedEvent.service;
        if (service != null) {
            boolean remove;
            synchronized (appSettings.services) {
                // Removal runs under the list's lock, and the notice goes out after the lock is
                // released.
                remove = appSettings.services.remove(service);
            }
            if (remove) {
                appSettings.emitServices();
            }
            // Unlike adding, an event with no service triggers no refresh.
            appSettings.requestRefresh();
        }
    }
}
