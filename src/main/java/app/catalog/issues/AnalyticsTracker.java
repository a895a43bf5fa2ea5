package app.catalog.issues;

/**
 * The analytics of the featured content that FeaturedRepository keeps. Featured content reports
 * no events of its own, so this holds nothing yet.
 */
public final class AnalyticsTracker {
}
