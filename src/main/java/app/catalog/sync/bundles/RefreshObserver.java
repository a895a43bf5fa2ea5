/*
 * Calls BundleRepository.refreshIfReady on each filter change event, which starts or defers a
 * catalog load; the event's content is not read.
 */
package app.catalog.sync.bundles;

import app.core.events.FilterChangedEvent;
public final class RefreshObserver<T> implements io.reactivex.functions.Consumer {
    public final BundleRepository owner;

    public RefreshObserver(BundleRepository owner) {
        this.owner = owner;
    }

    @Override
    public void accept(Object o) {
        FilterChangedEvent filterChangedEvent = (FilterChangedEvent) o;
        BundleRepository.refreshIfReady(owner);
    }
}
