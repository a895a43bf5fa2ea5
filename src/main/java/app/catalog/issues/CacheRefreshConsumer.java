package app.catalog.issues;

/**
 * Forwards each catalog-changed event to the repository's handler.
 */
public final class CacheRefreshConsumer<T> implements n1.b.d0.e {
    public final LatestIssuesRepository repository;

    public CacheRefreshConsumer(LatestIssuesRepository latestIssuesRepository) {
        this.repository = latestIssuesRepository;
    }

    @Override // n1.b.d0.e
    public void accept(Object catalogChangedEvent) {
        LatestIssuesRepository.onCatalogChanged(this.repository);
    }
}
