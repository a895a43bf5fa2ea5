package app.hotzone;

/**
 * The hotzone (a place that gives its visitors free access) the device is in, if any.
 */
public class HotzoneController {
    /** Whether the device is in a hotzone now. */
    public boolean active;
    /** The hotzone last entered. */
    public Hotzone hotzone = new Hotzone();
    /** The device's state at the last hotzone check. */
    public app.hotzone.model.ServiceStatus lastStatus = new app.hotzone.model.ServiceStatus();

    public static class Hotzone {
        /** When the access given by the hotzone ends, in seconds since the epoch. */
        public long expiresAt;
    }
}
