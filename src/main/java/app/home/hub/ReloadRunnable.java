/*
 * Action that rebuilds the hub sections through buildSections, for places where RxJava expects a
 * completion callback.
 */
package app.home.hub;

public final class ReloadRunnable implements io.reactivex.functions.Action {
    public final HubViewModel owner;

    public ReloadRunnable(HubViewModel hubViewModel) {
        this.owner = hubViewModel;
    }

    @Override
    public final void run() {
        this.owner.buildSections();
    }
}
