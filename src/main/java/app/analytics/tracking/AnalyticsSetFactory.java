/*
 * Wraps the AnalyticsTracker set from the injected provider in a new CompositeTracker. It fetches
 * a fresh set on every get call.
 */
package app.analytics.tracking;

import java.util.Set;

public final class AnalyticsSetFactory implements javax.inject.Provider {
    public final javax.inject.Provider<Set<AnalyticsTracker>> setProvider;

    public AnalyticsSetFactory(javax.inject.Provider<Set<AnalyticsTracker>> setProvider) {
        this.setProvider = setProvider;
    }

    @Override
    public Object get() {
        return new CompositeTracker(this.setProvider.get());
    }
}
