/*
 * Click listener for the billing toolbar's confirm button, wired in onCreateView; each click runs
 * the full validate-and-send path of submitBillingInfo.
 */
package app.subscription.plans;

import android.view.View;

public final class ConfirmClickListener implements View.OnClickListener {
    public final BillingInfoFragment fragment;

    @Override
    public final void onClick(View view) {
        BillingInfoFragment billingInfoFragment = this.fragment;

        billingInfoFragment.submitBillingInfo();
    }

    public ConfirmClickListener(BillingInfoFragment fragment) {
        super();
        this.fragment = fragment;
    }
}
