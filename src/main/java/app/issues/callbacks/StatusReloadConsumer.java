/*
 * RxJava consumer that answers every ServiceStatusRequest by calling loadPublications on the view
 * model, without inspecting the request object.
 */
package app.issues.callbacks;

import io.reactivex.functions.Consumer;

import app.core.events.ServiceStatusRequest;

public final class StatusReloadConsumer implements Consumer<ServiceStatusRequest> {
    public final PublicationsViewModel presenter;

    public StatusReloadConsumer(PublicationsViewModel publicationsViewModel) {
        this.presenter = publicationsViewModel;
    }

    @Override
    public final void accept(ServiceStatusRequest serviceStatusRequest) {
        this.presenter.loadPublications();
    }
}
