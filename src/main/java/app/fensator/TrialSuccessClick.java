/*
 * Handles OK on the trial-begun dialog: records the success page view, closes the dialog, then
 * runs the presenter's optional onSuccess callback, printing and swallowing any exception it
 * throws.
 */
package app.fensator;

import android.content.DialogInterface;

public final class TrialSuccessClick implements DialogInterface.OnClickListener {
    public final TrialPresenter presenter;

    public TrialSuccessClick(TrialPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        presenter.analytics.trackPageView("/fensator/success");

        dialog.dismiss();
        if (presenter.onSuccess != null) {
            try {
                presenter.onSuccess.run();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
}
