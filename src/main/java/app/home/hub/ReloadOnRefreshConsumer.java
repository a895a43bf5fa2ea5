package app.home.hub;

import app.core.events.RefreshEvent;

/**
 * Rebuilds hub sections on an explicit refresh event.
 */
public final class ReloadOnRefreshConsumer<T> implements n1.b.d0.e {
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
