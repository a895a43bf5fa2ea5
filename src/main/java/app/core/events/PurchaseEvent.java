package app.core.events;

/**
 * Posted when a purchase was completed outside the payment screen, so an open screen reloads.
 */
public final class PurchaseEvent {
}
