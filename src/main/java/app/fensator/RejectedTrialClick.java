/*
 * Handles Cancel on the trial confirmation dialog: clears the presenter's disposables, records the
 * rejection page view and closes the dialog, without running the done callback.
 */
package app.fensator;

import android.content.DialogInterface;

public final class RejectedTrialClick implements DialogInterface.OnClickListener {
    public final TrialPresenter presenter;

    public RejectedTrialClick(TrialPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        presenter.disposables.clear();
        presenter.analytics.trackPageView("/fensator/fail/rejected-confirmation");
        dialog.dismiss();
    }
}
