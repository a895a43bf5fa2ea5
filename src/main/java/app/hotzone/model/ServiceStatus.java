package app.hotzone.model;

/**
 * The hotzone state last reported for the current service: whether a hotzone is available here,
 * whether it is in use, and which one.
 */
public class ServiceStatus {
    public boolean available;
    public boolean active;
    public String hotzoneId;
    public String hotzoneName;

    public boolean isAvailable() {
        return available;
    }

    public boolean isActive() {
        return active;
    }

    /** The app is connected through the hotzone: one is available here and in use. */
    public boolean isConnected() {
        return active && available;
    }
}
