/*
 * On each hub refresh event, reloads eligibility with navigateToTrial false, so an eligible user
 * gets the confirmation dialog instead of a screen push.
 */
package app.fensator;

import app.hub.load.HubViewModelContract.HubEvent.RefreshEvent;

public final class RefreshConsumer implements io.reactivex.functions.Consumer<RefreshEvent> {
    public final TrialPresenter presenter;

    public RefreshConsumer(TrialPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void accept(RefreshEvent refreshEvent) {
        presenter.loadEligibility(false);
    }
}
