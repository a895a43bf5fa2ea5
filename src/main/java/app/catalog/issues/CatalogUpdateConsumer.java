/*
 * Calls the repository's pruneRemovedServices for each service change event; the contents of the
 * event are not read.
 */
package app.catalog.issues;

import app.core.events.ServiceChangedEvent;

public final class CatalogUpdateConsumer<T> implements io.reactivex.functions.Consumer {
    public final LatestIssuesRepository repository;

    public CatalogUpdateConsumer(LatestIssuesRepository latestIssuesRepository) {
        this.repository = latestIssuesRepository;
    }

    @Override
    public void accept(Object o) {
        ServiceChangedEvent serviceChangedEvent = (ServiceChangedEvent) o;
        LatestIssuesRepository.pruneRemovedServices(this.repository);
    }
}
