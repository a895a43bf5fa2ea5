/*
 * Empty holder type that is instantiated and passed to AnalyticsTrackerProvider as its module.
 */
package app.articles.feed;

public final class AnalyticsModule {
}
