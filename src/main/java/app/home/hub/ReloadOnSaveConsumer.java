/*
 * Rebuilds the hub sections whenever a FavoritesRefreshRequest arrives; no data in the event is
 * read.
 */
package app.home.hub;

import app.core.events.FavoritesRefreshRequest;

public final class ReloadOnSaveConsumer<T> implements io.reactivex.functions.Consumer {
    public final HubViewModel owner;

    public ReloadOnSaveConsumer(HubViewModel hubViewModel) {
        this.owner = hubViewModel;
    }

    @Override
    public final void accept(Object obj) {
        FavoritesRefreshRequest event = (FavoritesRefreshRequest) obj;
        this.owner.buildSections();
    }
}
