package app.analytics.tracking;

import app.hotzone.HotzoneController;

/**
 * Provider that builds an AnalyticsTracker2 from the hotzone controller.
 */
public final class AnalyticsTrackerFactory implements o1.a.a {
    public final o1.a.a<HotzoneController> hotzoneProvider;

    public AnalyticsTrackerFactory(o1.a.a<HotzoneController> hotzoneProvider) {
        this.hotzoneProvider = hotzoneProvider;
    }

    @Override
    public Object get() {
        // A new tracker is built on each get call.
        return new AnalyticsTracker2(this.hotzoneProvider.get());
    }
}
