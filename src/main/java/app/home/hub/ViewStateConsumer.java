/*
 * Handles a new SubscriptionState for the details view model: it stores the state on the current
 * order state, if there is one, and then signals that a new issue is available.
 */
package app.home.hub;

import app.core.dialogs.OrderHelper;
import app.core.dialogs.SubscriptionState;

public final class ViewStateConsumer<T> implements io.reactivex.functions.Consumer<T> {
    public final PublicationDetailsViewModel view;

    public ViewStateConsumer(PublicationDetailsViewModel publicationDetailsViewModel) {
        this.view = publicationDetailsViewModel;
    }

    @Override
    public final void accept(Object obj) {
        SubscriptionState subscriptionState = (SubscriptionState) obj;
        OrderHelper.OrderState orderState = this.view.subscriptionInfo;
        if (orderState != null) {
            orderState.issueInfo = subscriptionState;
        }
        // The signal is posted even when subscriptionInfo is null, so observers hear of every
        // state received.
        this.view.getNewIssueAvailable().postValue(Boolean.TRUE);
    }
}
