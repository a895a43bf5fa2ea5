/*
 * Starts an eligibility load with navigateToTrial true whenever a service event reports a service
 * that is present, active and authorized; any other event is ignored.
 */
package app.fensator;

import com.evsanor.pressreader.android.core.Service;

import app.core.events.ServiceEvent;

public final class ServiceReadyConsumer implements io.reactivex.functions.Consumer<ServiceEvent> {

    public final TrialPresenter presenter;

    public ServiceReadyConsumer(TrialPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void accept(ServiceEvent event) {
        Service s = event.service;
        if (s != null && s.isActive() && s.isAuthorized()) {
            presenter.loadEligibility(true);
        }
    }
}
