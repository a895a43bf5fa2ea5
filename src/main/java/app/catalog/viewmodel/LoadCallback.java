/*
 * Subscription request callback for the issue view model: both outcomes hide the progress
 * indicator, and a failure also sets the favorite flag from the value captured at creation,
 * refreshes the favorite state and publishes the error message.
 */
package app.catalog.viewmodel;

import app.ixnotor.service.SubscriptionManager;

public final class LoadCallback implements SubscriptionManager.SubscriptionCallback {
    public final IssueViewModel viewModel;
    public final boolean favorite;

    public LoadCallback(IssueViewModel issueViewModel, boolean favorite) {
        this.viewModel = issueViewModel;
        this.favorite = favorite;
    }

    @Override
    public void onError(String str) {
        this.viewModel.visibleState.onNext(Boolean.FALSE);
        // Revert the favorite flag that was set before the request
        this.viewModel.getResult().skipMessages = !this.favorite;
        this.viewModel.updateFavoriteState();
        this.viewModel.urlEvents.onNext(str);
    }

    @Override
    public void onSuccess() {
        this.viewModel.visibleState.onNext(Boolean.FALSE);
    }
}
