package app.news.reader.core.dialogs.events;

/**
 * Posted when the state of a payment changed: the payment screens load their products again.
 */
public final class PaymentStatusEvent {
}
