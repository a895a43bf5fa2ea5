/*
 * Rebuilds the hub sections through buildSections on each FeaturedRefreshRequest; no data in the
 * event is read.
 */
package app.home.hub;

import app.core.events.FeaturedRefreshRequest;

public final class ReloadOnDeleteConsumer<T> implements io.reactivex.functions.Consumer {
    public final HubViewModel owner;

    public ReloadOnDeleteConsumer(HubViewModel hubViewModel) {
        this.owner = hubViewModel;
    }

    @Override
    public final void accept(Object obj) {
        FeaturedRefreshRequest event = (FeaturedRefreshRequest) obj;
        this.owner.buildSections();
    }
}
