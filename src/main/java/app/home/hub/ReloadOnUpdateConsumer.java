/*
 * Rebuilds the hub sections whenever a FilterChangedEvent arrives; no data in the event is read.
 */
package app.home.hub;

import app.core.events.FilterChangedEvent;

public final class ReloadOnUpdateConsumer<T> implements io.reactivex.functions.Consumer {
    public final HubViewModel owner;

    public ReloadOnUpdateConsumer(HubViewModel hubViewModel) {
        this.owner = hubViewModel;
    }

    @Override
    public final void accept(Object obj) {
        FilterChangedEvent event = (FilterChangedEvent) obj;
        this.owner.buildSections();
    }
}
