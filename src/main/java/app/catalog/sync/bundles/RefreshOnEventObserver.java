/*
 * Calls BundleRepository.refreshIfReady on each service status request; the request's content is
 * not read, only its arrival matters.
 */
package app.catalog.sync.bundles;

import app.core.events.ServiceStatusRequest;
public final class RefreshOnEventObserver<T> implements io.reactivex.functions.Consumer {
    public final BundleRepository owner;

    public RefreshOnEventObserver(BundleRepository owner) {
        this.owner = owner;
    }

    @Override
    public void accept(Object o) {
        ServiceStatusRequest serviceStatusRequest = (ServiceStatusRequest) o;
        BundleRepository.refreshIfReady(owner);
    }
}
