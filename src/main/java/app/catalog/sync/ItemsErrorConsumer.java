package app.catalog.sync;

import app.logging.AppLog;

import io.reactivex.functions.Consumer;

/**
 * A failed latest-issue load: the items date stays as it was, so the next scheduleUpdate loads
 * them again.
 */
public final class ItemsErrorConsumer implements Consumer<Throwable> {
    public final CatalogUpdater updater;

    public ItemsErrorConsumer(CatalogUpdater updater) {
        this.updater = updater;
    }

    @Override
    public void accept(Throwable error) {
        AppLog.error("Catalog", error);
        updater.itemsLoading = false;
    }
}
