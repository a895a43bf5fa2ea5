/*
 * Creates a new AnalyticsTracker2 on each get call. It passes in the HotzoneController that the
 * injected provider returns at that moment.
 */
package app.analytics.tracking;

import app.hotzone.HotzoneController;

public final class AnalyticsTrackerFactory implements javax.inject.Provider {
    public final javax.inject.Provider<HotzoneController> hotzoneProvider;

    public AnalyticsTrackerFactory(javax.inject.Provider<HotzoneController> hotzoneProvider) {
        this.hotzoneProvider = hotzoneProvider;
    }

    @Override
    public Object get() {
        return new AnalyticsTracker2(this.hotzoneProvider.get());
    }
}
