/*
 * Focus listener for billing form inputs that calls BillingInfoView.onFieldFocused for its view
 * each time an input gains focus; losing focus does nothing.
 */
package billing.ui.listeners;

import android.view.View;

import com.evsanor.pressreader.android.accounts.payment.view.BillingInfoView;

public class BillingInfoFocusListener implements View.OnFocusChangeListener {
    public final BillingInfoView billingInfoView;

    public BillingInfoFocusListener(BillingInfoView billingInfoView) {
        this.billingInfoView = billingInfoView;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            BillingInfoView.onFieldFocused(this.billingInfoView);
        }
    }
}
