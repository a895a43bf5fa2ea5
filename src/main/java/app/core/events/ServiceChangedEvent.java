package app.core.events;

import com.evsanor.pressreader.android.core.Service;

/**
 * Posted when a service is set up or becomes current; details is the service it replaces, if any.
 */
public class ServiceChangedEvent {
    public final Service service;
    public final Service details;

    public ServiceChangedEvent(Service service) {
        this(service, null);
    }

    public ServiceChangedEvent(Service service, Service details) {
        this.service = service;
        this.details = details;
    }
}
