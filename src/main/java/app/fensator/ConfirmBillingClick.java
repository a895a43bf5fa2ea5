/*
 * Handles Yes on the not-eligible dialog: opens the subscription dialog for the chosen
 * subscription with billing data built from the registration fields, closes the prompt, then runs
 * the presenter's done callback.
 */
package app.fensator;

import android.content.DialogInterface;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.registration.BillingInfoUiData;
import com.evsanor.pressreader.android.registration.Subscription;

public final class ConfirmBillingClick implements DialogInterface.OnClickListener {
    /**
     * May be null when no subscription has a trial or is featured; it is passed on to the
     * navigator unchanged.
     */
    public final Subscription subscription;
    public final BillingInfoUiData billingInfo;
    public final Service service;
    public final TrialPresenter presenter;

    public ConfirmBillingClick(TrialPresenter presenter, Subscription subscription, BillingInfoUiData billingInfo, Service service) {
        this.presenter = presenter;
        this.subscription = subscription;
        this.billingInfo = billingInfo;
        this.service = service;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        presenter.navigator.openSubscriptionDialog(presenter.getFragmentManager(), subscription, billingInfo, service, true, -1);
        // Dismissing fires the NotEligibleDismissListener that EligibilityHandler attached, which
        // clears the presenter's disposables.
        dialog.dismiss();
        presenter.onDone();
    }
}
