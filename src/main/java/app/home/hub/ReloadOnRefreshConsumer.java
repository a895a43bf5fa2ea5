/*
 * Rebuilds the hub sections whenever a RefreshEvent arrives; the cast means any other event type
 * fails with ClassCastException.
 */
package app.home.hub;

import app.hub.load.HubViewModelContract.HubEvent.RefreshEvent;

public final class ReloadOnRefreshConsumer<T> implements io.reactivex.functions.Consumer {
    public final HubViewModel owner;

    public ReloadOnRefreshConsumer(HubViewModel hubViewModel) {
        this.owner = hubViewModel;
    }

    @Override
    public final void accept(Object obj) {
        RefreshEvent event = (RefreshEvent) obj;
        this.owner.buildSections();
    }
}
