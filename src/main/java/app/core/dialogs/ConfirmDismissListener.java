/*
 * Handles a dialog click once: the shared guard flag blocks repeat clicks, and, unless the
 * activity is finishing, the dialog is dismissed, loading is cleared and the callback is resolved
 * with false.
 */
package app.core.dialogs;

import android.content.DialogInterface;

public class ConfirmDismissListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        if ((Boolean) guard.value) return;
        guard.value = (true);
        if (presenter.activity.isFinishing()) return;
        dialog.dismiss();
        presenter.loading = (false);
        OrderHelper.resolveCallback(presenter, false);
    }

    public ConfirmDismissListener(OrderHelper presenter, Holder guard) {
        this.presenter = presenter;
        this.guard = guard;
    }

    public final OrderHelper presenter;
    public final Holder guard;
}
