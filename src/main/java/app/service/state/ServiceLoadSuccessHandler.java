/*
 * Success consumer for ServiceStateManager.loadService: it emits the loaded SubscriptionState as
 * ViewState.Success on that service's subject.
 */
package app.service.state;

import app.core.dialogs.SubscriptionState;
import app.core.dialogs.ViewState;

import com.evsanor.pressreader.android.core.Service;

import io.reactivex.functions.Consumer;

public final class ServiceLoadSuccessHandler<T> implements Consumer {
    public final ServiceStateManager owner;
    public final Service service;
    public final io.reactivex.subjects.BehaviorSubject subject;

    public ServiceLoadSuccessHandler(ServiceStateManager serviceStateManager, Service service, io.reactivex.subjects.BehaviorSubject subject) {
        this.owner = serviceStateManager;
        this.service = service;
        this.subject = subject;
    }

    @Override
    public void accept(Object obj) {
        SubscriptionState subscriptionState = (SubscriptionState) obj;
        // The map check drops the result when the service was removed during the load; a fresh
        // subject created later for the same service is not touched, because this handler holds
        // the old one.
        if (this.owner.subjects.containsKey(this.service)) {
            this.subject.onNext(new ViewState.Success<>(subscriptionState, false));
        }
    }
}
