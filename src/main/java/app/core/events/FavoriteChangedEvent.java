package app.core.events;

import app.catalog.sync.Publication;

/**
 * Posted when a publication is added to or removed from the favourites.
 */
public class FavoriteChangedEvent {
    public final Publication publication;

    public FavoriteChangedEvent(Publication publication) {
        this.publication = publication;
    }
}
