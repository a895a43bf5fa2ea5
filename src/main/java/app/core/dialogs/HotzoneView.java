package app.core.dialogs;

import app.hotzone.HotzoneController;

/**
 * The hotzone state a screen shows: available or unavailable, as HotzoneStatusConsumer decides
 * from the hotzone controller's last status.
 */
public class HotzoneView {
    public final HotzoneController hotzoneController;
    /** Whether the hotzone is shown as available. */
    public boolean available;

    public HotzoneView(HotzoneController hotzoneController) {
        this.hotzoneController = hotzoneController;
    }

    public void showAvailable() {
        available = true;
    }

    public static void showUnavailable(HotzoneView view) {
        view.available = false;
    }
}
