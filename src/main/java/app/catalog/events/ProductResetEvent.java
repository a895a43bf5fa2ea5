package app.catalog.events;

/**
 * Posted when the purchasable products are to be loaded again.
 */
public final class ProductResetEvent {
}
