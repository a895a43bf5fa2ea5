/*
 * Click listener for the billing dialog's close icon; it finishes the fragment without calling
 * submitBillingInfo.
 */
package app.subscription.plans;

import android.view.View;

public final class CloseClickListener implements View.OnClickListener {
    public final BillingInfoFragment fragment;

    @Override
    public final void onClick(View view) {
        this.fragment.finish();
    }

    public CloseClickListener(BillingInfoFragment fragment) {
        super();
        this.fragment = fragment;
    }
}
