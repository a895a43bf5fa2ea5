package app.catalog.sync;

import app.logging.AppLog;

import io.reactivex.functions.Consumer;

/**
 * Ends a failed update: the date is not stored, so the next scheduleUpdate tries again; a clear
 * asked for while it was running is run now.
 */
public final class UpdateErrorConsumer implements Consumer<Throwable> {
    public final CatalogUpdater updater;

    public UpdateErrorConsumer(CatalogUpdater updater) {
        this.updater = updater;
    }

    @Override
    public void accept(Throwable error) {
        CatalogUpdater updater = this.updater;
        AppLog.error("Catalog", error);
        updater.itemsLoading = false;
        updater.updating = false;
        if (updater.clearPending) {
            updater.clearCatalog();
        }
    }
}
