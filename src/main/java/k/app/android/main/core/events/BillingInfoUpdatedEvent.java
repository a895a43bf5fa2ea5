package k.app.android.main.core.events;

/**
 * Posted when the user's billing information was saved.
 */
public final class BillingInfoUpdatedEvent {
}
