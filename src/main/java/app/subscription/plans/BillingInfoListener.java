/*
 * Holds the billing fragment as the BillingInfoView callback that onCreateView passes to bind.
 */
package app.subscription.plans;

import com.evsanor.pressreader.android.accounts.payment.view.BillingInfoView;

public final class BillingInfoListener implements BillingInfoView.Callback {
    public final BillingInfoFragment fragment;

    public BillingInfoListener(BillingInfoFragment fragment) {
        super();
        this.fragment = fragment;
    }
}
