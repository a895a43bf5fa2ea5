package app.catalog.sync;

/**
 * One running catalog update: the updater it belongs to, handed to each of its steps.
 */
public final class UpdateState {
    public final CatalogUpdater updater;

    public UpdateState(CatalogUpdater updater) {
        this.updater = updater;
    }
}
