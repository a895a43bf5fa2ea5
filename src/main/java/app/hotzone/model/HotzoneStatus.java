package app.hotzone.model;

/**
 * Where the device stands against the hotzones: whether it is in one, and which.
 */
public class HotzoneStatus {
    public boolean hotzone;
    public String hotzoneId;

    public HotzoneStatus(boolean hotzone, String hotzoneId) {
        this.hotzone = hotzone;
        this.hotzoneId = hotzoneId;
    }

    public boolean isHotzone() {
        return hotzone;
    }

    /** A hotzone is known (it has an id). */
    public boolean isValid() {
        return hotzoneId != null && !hotzoneId.isEmpty();
    }
}
