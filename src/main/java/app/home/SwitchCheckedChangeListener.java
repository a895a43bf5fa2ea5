/*
 * Reacts to the user toggling a switch on the order screen. It marks the view model visible,
 * stores the new checked value as skipMessages in the order state and updates the favorite state.
 * It then refreshes subscriptions with the state's issue, supplement and service values, handing
 * the outcome to a load callback. Changes made while the controller's initialized flag is set are
 * ignored.
 */
package app.home;

import android.widget.CompoundButton;

import app.ixnotor.service.SubscriptionManager;
import app.catalog.viewmodel.IssueViewModel;
import app.catalog.viewmodel.LoadCallback;
import app.core.dialogs.OrderHelper;
import kotlin.jvm.internal.Intrinsics;

public final class SwitchCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final OrderController controller;
    public final IssueViewModel viewModel;

    public SwitchCheckedChangeListener(OrderController orderController, IssueViewModel issueViewModel) {
        this.controller = orderController;
        this.viewModel = issueViewModel;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        // SwitchCheckedConsumer sets this flag around its own setChecked call, so only user-driven
        // changes reach the branch below.
        if (!this.controller.initialized) {
            IssueViewModel issueViewModel = this.viewModel;
            issueViewModel.setVisible(true);
            OrderHelper.OrderState orderState = issueViewModel.result;
            if (orderState != null) {
                orderState.skipMessages = checked;
                issueViewModel.updateFavoriteState();
                OrderHelper.OrderState orderState2 = issueViewModel.result;
                if (orderState2 != null) {
                    // includeSupplements is passed twice, in the second and fourth positions.
                    SubscriptionManager.refreshSubscriptions(orderState2.issueId, orderState2.includeSupplements, orderState2.skipMessages, orderState2.includeSupplements, orderState2.service, new LoadCallback(issueViewModel, checked));
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("result");
                    throw null;
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("result");
                throw null;
            }
        }
    }
}
