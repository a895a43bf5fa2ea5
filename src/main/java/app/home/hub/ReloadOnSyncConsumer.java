/*
 * Rebuilds the hub sections whenever a SyncEvent arrives; no data in the event is read.
 */
package app.home.hub;

import app.core.events.SyncEvent;

public final class ReloadOnSyncConsumer<T> implements io.reactivex.functions.Consumer {
    public final HubViewModel owner;

    public ReloadOnSyncConsumer(HubViewModel hubViewModel) {
        this.owner = hubViewModel;
    }

    @Override
    public final void accept(Object obj) {
        SyncEvent event = (SyncEvent) obj;
        this.owner.buildSections();
    }
}
