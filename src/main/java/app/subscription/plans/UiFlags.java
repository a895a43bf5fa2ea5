package app.subscription.plans;

import com.evsanor.pressreader.android.accounts.payment.view.SubscriptionPlansView;

/**
 * The plans screen as the plans view's listener: a chosen plan closes it with the plan as result.
 */
public final class UiFlags implements SubscriptionPlansView.Listener {
    public final SubscriptionPlansFragment activity;

    public UiFlags(SubscriptionPlansFragment activity) {
        this.activity = activity;
    }
}
