package app.core.events;

import com.evsanor.pressreader.android.core.Service;

/**
 * Posted when a service's data was updated, so the issues shown for it reload.
 */
public final class ServiceUpdatedEvent {
    public final Service service;

    public ServiceUpdatedEvent(Service service) {
        this.service = service;
    }
}
