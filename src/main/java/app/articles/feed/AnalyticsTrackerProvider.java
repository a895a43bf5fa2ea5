package app.articles.feed;

import java.util.Objects;

import app.analytics.tracking.CompositeTracker;
import app.di.ServiceLocator;

import kotlin.jvm.internal.Intrinsics;

/**
 * Returns the analytics tracker held by the ServiceLocator instance.
 */
public final class AnalyticsTrackerProvider implements o1.a.a {
    public final AnalyticsModule module;

    public AnalyticsTrackerProvider(AnalyticsModule analyticsModule) {
        this.module = analyticsModule;
    }

    @Override
    public Object get() {
        // The module is only null-checked; the tracker does not depend on it.
        Objects.requireNonNull(this.module);
        ServiceLocator serviceLocator = ServiceLocator.instance;
        Intrinsics.d(serviceLocator, "ServiceLocator.getInstance()");
        CompositeTracker analyticsTracker = serviceLocator.analyticsTracker;
        Intrinsics.d(analyticsTracker, "ServiceLocator.getInstance().analyticsTracker");
        return analyticsTracker;
    }
}
