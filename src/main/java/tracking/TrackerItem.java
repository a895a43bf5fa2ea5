package tracking;

import app.analytics.tracking.AnalyticsTracker;

/**
 * One analytics tracker that the app attaches at start.
 */
public final class TrackerItem {
    public final AnalyticsTracker tracker;

    public TrackerItem(AnalyticsTracker tracker) {
        this.tracker = tracker;
    }
}
