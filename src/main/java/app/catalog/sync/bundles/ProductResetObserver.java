/*
 * On a product reset, sets the products back to Idle and reruns updateSubscriptions for the
 * current service; ignored while no service is current, such as before the first load or after
 * ServiceRemovedObserver.
 */
package app.catalog.sync.bundles;

import app.core.dialogs.ViewState;
import app.catalog.events.ProductResetEvent;

public final class ProductResetObserver<T> implements io.reactivex.functions.Consumer {
    public final BundleRepository owner;

    public ProductResetObserver(BundleRepository owner) {
        this.owner = owner;
    }

    @Override
    public void accept(Object o) {
        ProductResetEvent productResetEvent = (ProductResetEvent) o;
        if (owner.currentService == null) {
            return;
        }
        owner.productsSubject.onNext(new ViewState.Idle<>());
        owner.updateSubscriptions();
    }
}
