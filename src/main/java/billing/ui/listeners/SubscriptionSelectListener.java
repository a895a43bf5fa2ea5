/*
 * Handles a click on one subscription plan. If the plans view has a listener, the click ends the
 * screen at once by finishing the listener's activity with the chosen subscription under
 * "selected_subscription". Otherwise it only marks that plan as selected in the list.
 */
package billing.ui.listeners;

import android.content.Intent;
import android.view.View;

import com.evsanor.pressreader.android.accounts.payment.view.SubscriptionPlansView;
import com.evsanor.pressreader.android.registration.Subscription;

import java.util.List;

import app.subscription.plans.UiFlags;

public final class SubscriptionSelectListener implements View.OnClickListener {
    public final SubscriptionPlansView subscriptionPlansView;
    public final Subscription subscription;

    @Override
    public final void onClick(View v) {
        SubscriptionPlansView plansView = this.subscriptionPlansView;
        Subscription s = this.subscription;
        SubscriptionPlansView.Listener listener = plansView.listener;
        // The listener is cast to UiFlags, so any other Listener type fails here with
        // ClassCastException.
        if (listener != null) {
            ((UiFlags) listener).activity.finish(-1, new Intent().putExtra("selected_subscription", s));
        } else {
            // Records the chosen productId, then re-marks every item: only items whose productId
            // equals it are shown as selected, so two plans that share an id would both be marked.
            plansView.selectedSubscriptionId = s.productId;
            List<SubscriptionPlansView.PlanItem> planItems = plansView.planItems;
            if (planItems != null) {
                for (SubscriptionPlansView.PlanItem item : planItems) {
                    plansView.setPlanSelected(item, item.subscription.productId.equals(plansView.selectedSubscriptionId));
                }
            }
        }
    }

    public SubscriptionSelectListener(SubscriptionPlansView subscriptionPlansView, Subscription subscription) {
        super();
        this.subscriptionPlansView = subscriptionPlansView;
        this.subscription = subscription;
    }
}
