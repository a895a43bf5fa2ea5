package app.events;

import com.evsanor.pressreader.android.core.Service;

/** Posted on the event bus once a new account signed in, with its service. */
public class AccountCreatedEvent {
    public final Service service;

    public AccountCreatedEvent(Service service) {
        this.service = service;
    }
}
