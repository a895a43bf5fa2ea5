/*
 * Provider whose get returns the analytics tracker held by the ServiceLocator singleton, so each
 * call yields whatever tracker the locator holds at that moment.
 */
package app.articles.feed;

import java.util.Objects;

import app.analytics.tracking.CompositeTracker;
import app.di.ServiceLocator;

import kotlin.jvm.internal.Intrinsics;

public final class AnalyticsTrackerProvider implements javax.inject.Provider {
    public final AnalyticsModule module;

    public AnalyticsTrackerProvider(AnalyticsModule analyticsModule) {
        this.module = analyticsModule;
    }

    @Override
    public Object get() {
        // The module is only null-checked and supplies nothing. The Kotlin checks below throw
        // NullPointerException if the locator or its tracker is null.
        Objects.requireNonNull(this.module);
        ServiceLocator serviceLocator = ServiceLocator.getInstance();
        Intrinsics.checkNotNullExpressionValue(serviceLocator, "ServiceLocator.getInstance()");
        CompositeTracker analyticsTracker = serviceLocator.analyticsTracker;
        Intrinsics.checkNotNullExpressionValue(analyticsTracker, "ServiceLocator.getInstance().analyticsTracker");
        return analyticsTracker;
    }
}
