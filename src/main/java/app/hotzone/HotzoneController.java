package app.hotzone;

/**
 * The hotzone (a place that gives its visitors free access) the device is in, if any.
 */
public class HotzoneController {
    /** Whether hotzone access is switched on for the user (the hotspot setting). */
    public boolean enabled;
    /** Whether the device is in a hotzone now. */
    public boolean active;
    /** The hotzone last entered. */
    public Hotzone hotzone = new Hotzone();
    /** The device's state at the last hotzone check. */
    public app.hotzone.model.ServiceStatus lastStatus = new app.hotzone.model.ServiceStatus();

    public static class Hotzone {
        /** When the access given by the hotzone ends, in seconds since the epoch. */
        public long expiresAt;
        public String hotspotId;
        public String industry;
    }

    /** Re-reads whether the device is in a hotzone: the last hotzone counts until its access ends. */
    public void refresh() {
        active = hotzone.expiresAt > System.currentTimeMillis() / 1000;
    }

    /**
     * With location off, opens the location settings for a result under requestCode (the caller
     * refreshes when it returns); otherwise refreshes at once and runs onRefreshed, if given.
     */
    public void requestLocation(android.app.Activity activity, int requestCode, Runnable onRefreshed) {
        android.location.LocationManager locations = (android.location.LocationManager) activity.getSystemService(android.content.Context.LOCATION_SERVICE);
        if (locations != null && !locations.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)
                && !locations.isProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER)) {
            activity.startActivityForResult(new android.content.Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS), requestCode);
            return;
        }
        refresh();
        if (onRefreshed != null) {
            onRefreshed.run();
        }
    }
}
