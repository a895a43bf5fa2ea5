package app.core.events;

/**
 * Asks the favourite publications to be loaded again.
 */
public class FavoritesRefreshRequest {
}
