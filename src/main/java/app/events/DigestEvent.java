package app.events;

import com.evsanor.pressreader.android.core.Service;

/**
 * Posted when the news digest consent of a service changes.
 */
public final class DigestEvent {
    public final Service service;

    public DigestEvent(Service service) {
        this.service = service;
    }
}
