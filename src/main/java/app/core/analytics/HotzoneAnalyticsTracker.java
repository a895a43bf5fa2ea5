package app.core.analytics;

/** The tracker that reports to the hotzone. */
public interface HotzoneAnalyticsTracker {
}
