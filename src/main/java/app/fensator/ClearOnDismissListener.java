/*
 * Clears the presenter's shared disposables whenever the unlimited-access notice is dismissed,
 * which also disposes the event-bus subscriptions made by the presenter constructor.
 */
package app.fensator;

import android.content.DialogInterface;

public final class ClearOnDismissListener implements DialogInterface.OnDismissListener {
    public final TrialPresenter presenter;

    public ClearOnDismissListener(TrialPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        presenter.disposables.clear();
    }
}
