/*
 * Handles No on the not-eligible billing-offer dialog by closing it and running the presenter's
 * optional done callback, which swallows its exceptions.
 */
package app.fensator;

import android.content.DialogInterface;

public final class RunCallbackClick implements DialogInterface.OnClickListener {
    public final TrialPresenter presenter;

    public RunCallbackClick(TrialPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        presenter.onDone();
    }
}
