/*
 * Cancel handler that dismisses the dialog and reports a false result to the presenter's callback.
 */
package app.core.dialogs;

import android.content.DialogInterface;

/**
 * Cancel Listener that listens for dialog cancel, and calls
 * {@link OrderHelper#dispatchCallback}
 */
public final class DismissCancelListener implements DialogInterface.OnCancelListener {
    public final OrderHelper presenter;
    public final Holder dismissedFlag;

    public DismissCancelListener(OrderHelper presenter, Holder dismissedFlag) {
        this.presenter = presenter;
        this.dismissedFlag = dismissedFlag;
    }

    @Override public final void onCancel(final DialogInterface dialog) {
        OrderHelper presenter = this.presenter;
        Holder dismissedFlag = this.dismissedFlag;

        // The flag is set on the first cancel, so repeated cancels dispatch the callback no more
        // than once.
        if (!(Boolean) dismissedFlag.value) {
            dismissedFlag.value = Boolean.TRUE;
            dialog.dismiss();

            presenter.dispatchCallback(false);
        }
    }
}
