/*
 * Named states a subscription can be in, starting with Unknown.
 */
package app.catalog.sync.bundles;

public enum SubscriptionStatus {
    Unknown,
    Active,
    Canceled,
    PaymentDeclined,
    Finished,
    StoppedByAutoRenew;
}
