/*
 * Acts on a dialog click at most once per shared guard. The first click sets the flag and then, if
 * the activity is still running, dismisses the dialog, clears loading and dispatches false.
 */
package app.core.dialogs;

import android.content.DialogInterface;

public final class GuardedDismissListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        OrderHelper presenter = this.presenter;
        Holder guard = this.guard;
        if (!(Boolean) guard.value) {
            // The flag is set before the finishing check, so a click during finishing still uses
            // up the guard.
            guard.value = true;

            if (!presenter.activity.isFinishing()) {
                dialog.dismiss();
                presenter.loading = false;
                presenter.dispatchCallback(false);
            }
        }
    }

    public GuardedDismissListener(OrderHelper presenter, Holder guard) {
        this.presenter = presenter;
        this.guard = guard;
    }

    public final OrderHelper presenter;
    public final Holder guard;
}
