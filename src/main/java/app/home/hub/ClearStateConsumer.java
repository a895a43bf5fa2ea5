/*
 * Reacts to a catalog change by resetting the hub state to Idle; the event itself only acts as a
 * trigger.
 */
package app.home.hub;

import app.core.dialogs.ViewState;
import app.core.events.CatalogChangedEvent;

public final class ClearStateConsumer<T> implements io.reactivex.functions.Consumer {
    public final HubViewModel owner;

    public ClearStateConsumer(HubViewModel hubViewModel) {
        this.owner = hubViewModel;
    }

    @Override
    public final void accept(Object obj) {
        CatalogChangedEvent event = (CatalogChangedEvent) obj;
        // setValue must be called on the main thread, so this consumer has to receive events
        // there.
        this.owner.hubState.setValue(new ViewState.Idle<>());
    }
}
