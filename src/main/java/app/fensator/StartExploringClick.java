/*
 * Handles the only button of the unlimited-access notice by closing the dialog and then running
 * the presenter's optional done callback.
 */
package app.fensator;

import android.content.DialogInterface;

public final class StartExploringClick implements DialogInterface.OnClickListener {
    public final TrialPresenter presenter;

    public StartExploringClick(TrialPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        presenter.onDone();
    }
}
