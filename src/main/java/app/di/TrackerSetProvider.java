package app.di;

/** Gives the app's trackers: the hotzone's. */
public final class TrackerSetProvider implements javax.inject.Provider<java.util.Set<app.analytics.tracking.AnalyticsTracker>> {
    public final app.di.AppModule module;
    public final javax.inject.Provider<app.core.analytics.HotzoneAnalyticsTracker> hotzoneTrackerProvider;

    public TrackerSetProvider(app.di.AppModule module, javax.inject.Provider<app.core.analytics.HotzoneAnalyticsTracker> hotzoneTrackerProvider) {
        this.module = module;
        this.hotzoneTrackerProvider = hotzoneTrackerProvider;
    }

    @Override
    public java.util.Set<app.analytics.tracking.AnalyticsTracker> get() {
        return java.util.Collections.singleton((app.analytics.tracking.AnalyticsTracker) ((javax.inject.Provider) hotzoneTrackerProvider).get());
    }
}
