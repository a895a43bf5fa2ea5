/*
 * Reruns updateSubscriptions when the service changes, but only for an authorized service; an
 * unauthorized one leaves the repository's state untouched.
 */
package app.catalog.sync.bundles;

import app.core.events.ServiceChangedEvent;
public final class SubscriptionChangeObserver<T> implements io.reactivex.functions.Consumer {
    public final BundleRepository owner;

    public SubscriptionChangeObserver(BundleRepository owner) {
        this.owner = owner;
    }

    @Override
    public void accept(Object o) {
        ServiceChangedEvent it = (ServiceChangedEvent) o;
        if (!it.service.authorized) {
            return;
        }
        owner.updateSubscriptions();
    }
}
