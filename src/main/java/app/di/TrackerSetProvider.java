package app.di;

/** Gives the app's trackers: the hotzone's, and in the web store build (kymConfig) the KYM tracking listener. */
public final class TrackerSetProvider implements javax.inject.Provider<java.util.Set<app.analytics.tracking.AnalyticsTracker>> {
    public final app.di.AppModule module;
    public final javax.inject.Provider<app.core.analytics.HotzoneAnalyticsTracker> hotzoneTrackerProvider;

    public TrackerSetProvider(app.di.AppModule module, javax.inject.Provider<app.core.analytics.HotzoneAnalyticsTracker> hotzoneTrackerProvider) {
        this.module = module;
        this.hotzoneTrackerProvider = hotzoneTrackerProvider;
    }

    @Override
    public java.util.Set<app.analytics.tracking.AnalyticsTracker> get() {
        app.analytics.tracking.AnalyticsTracker hotzone = (app.analytics.tracking.AnalyticsTracker) ((javax.inject.Provider) hotzoneTrackerProvider).get();
        ServiceLocator locator = ServiceLocator.getInstance();
        if (!locator.getAppConfiguration().kymConfig.enabled) {
            return java.util.Collections.singleton(hotzone);
        }
        app.kym.config.KymAnalyticsConfigRepository config = new app.kym.config.KymAnalyticsConfigRepository(module.context,
                new app.kym.config.KymConfigService(locator.getServiceManager()), locator.getAppSettings(), 0, 8);
        return new java.util.LinkedHashSet<>(java.util.Arrays.asList(hotzone, new app.kym.config.KymTrackingListener(config,
                new com.evsanor.pressreader.android.app_oem.analytics.kym.KymAnalyticsDataService(config))));
    }
}
