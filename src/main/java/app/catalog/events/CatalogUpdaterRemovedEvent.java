package app.catalog.events;

import app.catalog.sync.CatalogUpdater;

/**
 * Posted when a removed service's catalog updater has been stopped and dropped.
 */
public final class CatalogUpdaterRemovedEvent {
    public final CatalogUpdater updater;

    public CatalogUpdaterRemovedEvent(CatalogUpdater updater) {
        this.updater = updater;
    }
}
