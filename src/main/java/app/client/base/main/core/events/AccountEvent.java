package app.client.base.main.core.events;

import com.evsanor.pressreader.android.core.Service;

/**
 * Posted when a service's user info has been reloaded.
 */
public final class AccountEvent {
    public final Service service;

    public AccountEvent(Service service) {
        this.service = service;
    }
}
