/*
 * Clears the presenter's shared disposables when the not-eligible billing-offer dialog is
 * dismissed, whether by Yes, by No or by cancelling it.
 */
package app.fensator;

import android.content.DialogInterface;

public final class NotEligibleDismissListener implements DialogInterface.OnDismissListener {
    public final TrialPresenter presenter;

    public NotEligibleDismissListener(TrialPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        presenter.disposables.clear();
    }
}
