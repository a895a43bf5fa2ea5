/*
 * Rx consumer that passes each emitted list to the plans view's showPlans; an emitted item that is
 * not a List throws ClassCastException.
 */
package billing.ui.listeners;

import com.evsanor.pressreader.android.accounts.payment.view.SubscriptionPlansView;

import java.util.List;

public class SubscriptionListConsumer implements io.reactivex.functions.Consumer {
    public final SubscriptionPlansView plansView;

    public SubscriptionListConsumer(SubscriptionPlansView plansView) {
        this.plansView = plansView;
    }

    @Override
    public void accept(Object items) throws Exception {
        this.plansView.showPlans((List) items);
    }
}
