/*
 * Handles the Cancel button of the presenter's network-error dialog by closing the dialog and then
 * running the presenter's optional done callback.
 */
package app.fensator;

import android.content.DialogInterface;

public final class CancelCallbackClick implements DialogInterface.OnClickListener {
    public final TrialPresenter presenter;

    public CancelCallbackClick(TrialPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        presenter.onDone();
    }
}
