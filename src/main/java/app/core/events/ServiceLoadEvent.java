package app.core.events;

import com.evsanor.pressreader.android.core.Service;

import app.core.dialogs.SubscriptionState;

/**
 * Posted when a service's subscription state has been loaded.
 */
public final class ServiceLoadEvent {
    public final Service service;
    public final SubscriptionState state;

    public ServiceLoadEvent(Service service, SubscriptionState state) {
        this.service = service;
        this.state = state;
    }
}
