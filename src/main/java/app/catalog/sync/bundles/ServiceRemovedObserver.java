/*
 * Resets BundleRepository when a catalog change concerns its current service: it drops both
 * derived chains and every pending load, then publishes Idle on all four subjects. Clearing
 * currentService makes the next updateSubscriptions treat any service as new and reload
 * everything.
 */
package app.catalog.sync.bundles;

import java.util.Objects;

import app.core.dialogs.ViewState;
import app.core.events.CatalogChangedEvent;
public final class ServiceRemovedObserver<T> implements io.reactivex.functions.Consumer {
    public final BundleRepository owner;

    public ServiceRemovedObserver(BundleRepository owner) {
        this.owner = owner;
    }

    @Override
    public void accept(Object o) {
        CatalogChangedEvent catalogChangedEvent = (CatalogChangedEvent) o;
        if (!Objects.equals(owner.currentService, catalogChangedEvent.service)) {
            return;
        }
        // Cleared first, so any emission still queued for the old service fails the observers'
        // service check.
        owner.currentService = null;
        io.reactivex.disposables.Disposable bundles = owner.bundlesSubscription;
        if (bundles != null) {
            bundles.dispose();
        }
        owner.bundlesSubscription = null;
        io.reactivex.disposables.Disposable combined = owner.combinedSubscription;
        if (combined != null) {
            combined.dispose();
        }
        owner.combinedSubscription = null;
        owner.pendingDisposables.clear();
        owner.bundlesSubject.onNext(new ViewState.Idle<>());
        owner.productsSubject.onNext(new ViewState.Idle<>());
        owner.filteredSubject.onNext(new ViewState.Idle<>());
        owner.combinedSubject.onNext(new ViewState.Idle<>());
    }
}
