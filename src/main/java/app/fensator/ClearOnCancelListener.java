/*
 * When the trial confirmation dialog is cancelled, for example with Back, clears the presenter's
 * shared disposables, which stops every subscription held there.
 */
package app.fensator;

import android.content.DialogInterface;

public final class ClearOnCancelListener implements DialogInterface.OnCancelListener {
    public final TrialPresenter presenter;

    public ClearOnCancelListener(TrialPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        presenter.disposables.clear();
    }
}
