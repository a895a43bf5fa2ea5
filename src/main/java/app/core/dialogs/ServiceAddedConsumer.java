/*
 * Consumer of service change events that adds the event's service to the settings' list when it is
 * missing, announces the new list and asks for a refresh.
 */
package app.core.dialogs;

import com.evsanor.pressreader.android.core.Service;

import java.util.Objects;

import app.core.events.ServiceChangedEvent;

public final class ServiceAddedConsumer implements io.reactivex.functions.Consumer {
    public final AppSettings appSettings;

    public ServiceAddedConsumer(AppSettings appSettings) {
        this.appSettings = appSettings;
    }

    @Override
    public final void accept(Object o) {
        AppSettings appSettings = this.appSettings;
        ServiceChangedEvent serviceChangedEvent = (ServiceChangedEvent) o;
        Objects.requireNonNull(appSettings);
        Service service = serviceChangedEvent.service;
        if (service != null) {
            boolean added = false;
            // Only the check and add run under the list's lock; subscribers are notified after the
            // lock is released.
            synchronized (appSettings.services) {
                if (!appSettings.services.contains(service)) {
                    added = true;
                    appSettings.services.add(service);
                }
            }
            if (added) {
                appSettings.emitServices();
            }
        }
        // A refresh is requested for every event, even when the service is null or already listed.
        appSettings.requestRefresh();
    }
}
