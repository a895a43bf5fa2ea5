package app.core.dialogs;

/**
 * Posted when an order has completed.
 */
public class OrderCompletedEvent {
}
