/*
 * RxJava consumer that calls loadPublications on every FilterChangedEvent without reading the
 * event, so any filter change reloads the publications.
 */
package app.issues.callbacks;

import io.reactivex.functions.Consumer;

import app.core.events.FilterChangedEvent;

public final class ServiceReloadConsumer implements Consumer<FilterChangedEvent> {
    public final PublicationsViewModel presenter;

    public ServiceReloadConsumer(PublicationsViewModel publicationsViewModel) {
        this.presenter = publicationsViewModel;
    }

    @Override
    public final void accept(FilterChangedEvent filterChangedEvent) {
        this.presenter.loadPublications();
    }
}
