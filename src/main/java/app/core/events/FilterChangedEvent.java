package app.core.events;

import app.catalog.sync.CatalogUpdater;
import app.catalog.sync.Publication;

import java.util.List;

/**
 * Posted when a catalog update has stored new publications, so filtered lists load again.
 */
public class FilterChangedEvent {
    public final CatalogUpdater updater;
    public final List<Publication> publications;

    public FilterChangedEvent(CatalogUpdater updater, List<Publication> publications) {
        this.updater = updater;
        this.publications = publications;
    }
}
