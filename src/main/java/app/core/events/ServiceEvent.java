package app.core.events;

import com.evsanor.pressreader.android.core.Service;

/**
 * Posted when the server refuses a service's credentials and the service turns invalid.
 */
public final class ServiceEvent {
    public final Service service;

    public ServiceEvent(Service service) {
        this.service = service;
    }
}
