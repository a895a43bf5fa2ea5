/*
 * Forwards each combined product and bundle state into combinedSubject, but drops it once the
 * repository has moved to another service or been reset, since its chain was built for the service
 * captured here.
 */
package app.catalog.sync.bundles;

import com.evsanor.pressreader.android.core.Service;

import java.util.Objects;

import app.core.dialogs.ViewState;

public final class ServiceBundlesObserver<T> implements io.reactivex.functions.Consumer {
    public final BundleRepository owner;
    public final Service service;

    public ServiceBundlesObserver(BundleRepository owner, Service service) {
        this.owner = owner;
        this.service = service;
    }

    @Override
    public void accept(Object o) {
        ViewState viewState = (ViewState) o;
        if (!Objects.equals(owner.currentService, service)) {
            return;
        }
        owner.combinedSubject.onNext(viewState);
    }
}
