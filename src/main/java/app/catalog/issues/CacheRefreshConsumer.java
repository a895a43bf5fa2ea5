/*
 * Rx consumer that ignores the event it receives and passes its repository to
 * LatestIssuesRepository.onCatalogChanged, so each catalog change reaches that repository.
 */
package app.catalog.issues;

public final class CacheRefreshConsumer<T> implements io.reactivex.functions.Consumer {
    public final LatestIssuesRepository repository;

    public CacheRefreshConsumer(LatestIssuesRepository latestIssuesRepository) {
        this.repository = latestIssuesRepository;
    }

    @Override // io.reactivex.functions.Consumer
    public void accept(Object catalogChangedEvent) {
        LatestIssuesRepository.onCatalogChanged(this.repository);
    }
}
