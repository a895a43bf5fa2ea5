/*
 * The confirm button handler for an order dialog. On the first press it dismisses the dialog and
 * restarts loading in the presenter.
 */
package app.core.dialogs;

import android.content.DialogInterface;

/**
 * Click listener that dismisses the dialog and refetches the data
 */
public final class ConfirmClickListener2 implements DialogInterface.OnClickListener {
    public final OrderHelper presenter;
    public final Holder dismissedFlag;

    public ConfirmClickListener2(OrderHelper presenter, Holder dismissedFlag) {
        this.presenter = presenter;
        this.dismissedFlag = dismissedFlag;
    }

    @Override public final void onClick(final DialogInterface dialog, int which) {
        OrderHelper presenter = this.presenter;
        Holder dismissedFlag = this.dismissedFlag;

        // The holder flag lets only the first call act, and every later click is ignored.
        if (!(Boolean) dismissedFlag.value) {
            dismissedFlag.value = Boolean.TRUE;

            // If the activity is finishing, the flag is still set, but the dialog is neither
            // dismissed nor reloaded.
            if (!presenter.activity.isFinishing()) {
                dialog.dismiss();
                presenter.loading = false;
                presenter.startLoading();
            }
        }
    }
}
