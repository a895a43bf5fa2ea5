/*
 * Clears the presenter's shared disposables when the trial-begun dialog shown by TrialBegunAction
 * is dismissed, including the constructor's event-bus subscriptions.
 */
package app.fensator;

import android.content.DialogInterface;

public final class ErrorDismissListener implements DialogInterface.OnDismissListener {
    public final TrialPresenter presenter;

    public ErrorDismissListener(TrialPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        presenter.disposables.clear();
    }
}
