package app.core.events;

import com.evsanor.pressreader.android.core.Service;

/**
 * Posted when a service's catalog is switched on or off.
 */
public class CatalogChangedEvent {
    public final Service service;
    public final boolean enabled;

    public CatalogChangedEvent(Service service, boolean enabled) {
        this.service = service;
        this.enabled = enabled;
    }
}
