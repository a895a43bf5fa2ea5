package app.core.events;

import com.evsanor.pressreader.android.core.Service;

/**
 * Posted when a service is removed or its subscription changed, so it is loaded again.
 */
public final class ServiceDeletedEvent {
    public final Service service;

    public ServiceDeletedEvent(Service service) {
        this.service = service;
    }
}
