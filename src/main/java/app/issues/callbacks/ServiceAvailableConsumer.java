/*
 * RxJava consumer that reloads publications only when a ServiceChangedEvent carries a service
 * marked available.
 */
package app.issues.callbacks;

import com.evsanor.pressreader.android.core.Service;

import io.reactivex.functions.Consumer;

import app.core.events.ServiceChangedEvent;

public final class ServiceAvailableConsumer implements Consumer<ServiceChangedEvent> {
    public final PublicationsViewModel presenter;

    public ServiceAvailableConsumer(PublicationsViewModel publicationsViewModel) {
        this.presenter = publicationsViewModel;
    }

    @Override
    public final void accept(ServiceChangedEvent serviceChangedEvent) {
        Service service;
        // A null event, a null service or an unavailable service is ignored, so only an available
        // service triggers loadPublications.
        if (!(serviceChangedEvent == null || (service = serviceChangedEvent.service) == null || !service.available)) {
            this.presenter.loadPublications();
        }
    }
}
