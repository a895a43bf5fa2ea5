/*
 * Assembles an ordered set of analytics trackers on each call to get. The set holds the injected
 * hotzone tracker, plus a screen tracker and a Firebase tracker built from the module's context
 * and ServiceLocator services. A KYM listener is added when the app configuration turns kymConfig
 * on. Callers get a new set every time, so every tracker except the hotzone one is a new instance
 * per call.
 */
package app.di;

/** Gives the app's trackers: the hotzone's, Google Analytics' (ScreenTracker), Firebase's, and in the web store build (kymConfig) the KYM tracking listener. */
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
        // A LinkedHashSet keeps insertion order, so iterating the set visits the trackers in this
        // order, with the KYM one last when added.
        java.util.Set<app.analytics.tracking.AnalyticsTracker> trackers = new java.util.LinkedHashSet<>(java.util.Arrays.asList(hotzone,
                new app.analytics.screen.ScreenTracker(module.context, locator.getAppSettings(), locator.getHotzoneController(), locator.getServiceManager()),
                new app.analytics.screen.FirebaseAnalyticsTracker(com.google.firebase.analytics.FirebaseAnalytics.getInstance(module.context))));
        // With KYM off, the three-tracker set is returned as is.
        if (!locator.getAppConfiguration().kymConfig.enabled) {
            return trackers;
        }
        app.kym.config.KymAnalyticsConfigRepository config = new app.kym.config.KymAnalyticsConfigRepository(module.context,
                new app.kym.config.KymConfigService(locator.getServiceManager()), locator.getAppSettings(), 0, 8);
        trackers.add(new app.kym.config.KymTrackingListener(config, new com.evsanor.pressreader.android.app_oem.analytics.kym.KymAnalyticsDataService(config)));
        return trackers;
    }
}
