package app.core.events;

/**
 * Asks the featured content to be loaded again.
 */
public class FeaturedRefreshRequest {
}
