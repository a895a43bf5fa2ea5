/*
 * Clears the presenter's shared disposables when the network-error dialog is dismissed, cancelling
 * any pending request and the constructor's event-bus subscriptions.
 */
package app.fensator;

import android.content.DialogInterface;

public final class ClearOnDismissListener2 implements DialogInterface.OnDismissListener {
    public final TrialPresenter presenter;

    public ClearOnDismissListener2(TrialPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        presenter.disposables.clear();
    }
}
