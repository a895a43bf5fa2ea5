package app.catalog.sync;

import app.core.events.ServiceStatusRequest;
import app.di.ServiceLocator;
import app.events.EventBus;
import app.features.NewsApi;

import io.reactivex.functions.Consumer;

/**
 * Ends a successful update: stores its date, so scheduleUpdate waits a full interval for the next
 * one, lets the catalog's readers reload, and runs a clear asked for while it was running.
 */
public final class UpdateSuccessConsumer implements Consumer<Object> {
    public final CatalogUpdater updater;

    public UpdateSuccessConsumer(CatalogUpdater updater) {
        this.updater = updater;
    }

    @Override
    public void accept(Object publications) {
        CatalogUpdater updater = this.updater;
        ServiceLocator.getInstance().getUserSettings().preferences.edit()
                .putLong("CatalogUpdateDate_" + updater.service.id, System.currentTimeMillis())
                .apply();
        // counted again on the next ask
        updater.hasNewspapers = null;
        updater.updating = false;
        // the catalogue is in (no CatalogChangedEvent: its readers take that for the service's catalogue switched off); said
        // on the main thread, where Main's start checks updating and then listens, so it does not fall between the two
        NewsApi.getMainHandler().post(() -> EventBus.instance.subject.onNext(new ServiceStatusRequest()));
        if (updater.clearPending) {
            updater.clearCatalog();
        }
    }
}
