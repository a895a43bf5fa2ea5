package app.hotzone;

/**
 * The hotzone (a place that gives its visitors free access) the device is in, if any.
 */
public class HotzoneController {
    /** Whether hotzone access is switched on for the user (the hotspot setting), as the service last told (refresh). */
    public volatile boolean enabled;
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

    private final io.reactivex.disposables.CompositeDisposable listeners = new io.reactivex.disposables.CompositeDisposable();

    /** The device's hotzone status now: in the last hotzone entered while its access lasts. */
    public app.hotzone.model.HotzoneStatus getStatus() {
        active = hotzone.expiresAt > System.currentTimeMillis() / 1000;
        return new app.hotzone.model.HotzoneStatus(active, hotzone.hotspotId);
    }

    /** Hands the listener the hotzone status; stop() drops it. */
    public io.reactivex.disposables.Disposable subscribe(io.reactivex.functions.Consumer<app.hotzone.model.HotzoneStatus> listener) {
        io.reactivex.disposables.Disposable disposable = io.reactivex.Observable.fromCallable(this::getStatus).subscribe(listener);
        listeners.add(disposable);
        return disposable;
    }

    /** Checks the service's access in the hotzone: lastStatus tells whether it is active and available there. */
    public io.reactivex.Observable<app.hotzone.model.HotzoneStatus> checkHotzone(com.evsanor.pressreader.android.core.Service service, String hotzoneId) {
        return io.reactivex.Observable.fromCallable(() -> {
            app.hotzone.model.HotzoneStatus status = getStatus();
            lastStatus.hotzoneId = hotzoneId;
            lastStatus.active = status.isHotzone() && hotzoneId.equals(status.hotzoneId);
            lastStatus.available = service.hotzone;
            return status;
        });
    }

    /** A listener of the device's hotzone status, as subscribe hands it. */
    public interface StatusListener<T> extends io.reactivex.functions.Consumer<T> {
    }

    /** Hands the listener the device's hotzone status (as subscribe); stop() drops it. */
    public io.reactivex.disposables.Disposable addStatusListener(StatusListener<app.hotzone.model.HotzoneStatus> listener) {
        return subscribe(listener);
    }

    public boolean isEnabled() {
        return enabled;
    }

    /** Hands the listener the service's hotzone status (lastStatus); stop() drops it. */
    public io.reactivex.disposables.Disposable addStatusListener(io.reactivex.functions.Consumer<Object> listener) {
        io.reactivex.disposables.Disposable disposable = io.reactivex.Observable.<Object>fromCallable(() -> lastStatus).subscribe(listener);
        listeners.add(disposable);
        return disposable;
    }

    /**
     * The hotspot whose featured content the service shows: the hotzone's, when the device is in
     * it and it is the one asked for; otherwise one with an empty id.
     */
    public io.reactivex.Observable<app.core.hotspot.model.HotspotInfo> fetchContent(com.evsanor.pressreader.android.core.Service service, String hotspotId) {
        return io.reactivex.Observable.fromCallable(() -> {
            getStatus();
            app.core.hotspot.model.HotspotInfo info = new app.core.hotspot.model.HotspotInfo();
            info.id = active && hotspotId != null && hotspotId.equals(hotzone.hotspotId) ? hotspotId : "";
            return info;
        });
    }

    /** Drops the status listeners. */
    public void stop() {
        listeners.clear();
    }

    /**
     * Re-reads whether the device is in a hotzone (getStatus), and asks the current service whether the user
     * switched hotzone access on: enabled takes its answer when it comes.
     */
    public void refresh() {
        getStatus();
        com.evsanor.pressreader.android.core.Service service = app.di.ServiceLocator.getInstance().getServiceManager().getCurrentService();
        if (service != null) {
            new app.account.rpc.JsonRequest(service, "SponsorshipManager/GetHotzoneStatus").get()
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .subscribe(answer -> enabled = answer.getAsJsonObject().get("enabled").getAsBoolean(),
                            error -> app.logging.AppLog.error("HotzoneController", error));
        }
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
