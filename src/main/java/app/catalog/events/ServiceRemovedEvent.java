package app.catalog.events;

import com.evsanor.pressreader.android.core.Service;

/**
 * Posted when a service is removed, so its catalog updater is dropped.
 */
public final class ServiceRemovedEvent {
    public final Service service;

    public ServiceRemovedEvent(Service service) {
        this.service = service;
    }
}
