/*
 * Handles the cancel button of the install-offer variant of the authorization dialog. It uses the
 * same shared Boolean latch as the other buttons.
 */
package app.core.dialogs;

import android.content.DialogInterface;

public final class OrderClickListener implements DialogInterface.OnClickListener {
    public final OrderHelper helper;
    public final Holder result;

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        OrderHelper orderHelper = this.helper;
        Holder holder = this.result;
        // On the first action only, it dismisses the dialog and resolves the callback with false.
        // Unlike the sign-in button, it does not notify the listener.
        if (!((Boolean) holder.value).booleanValue()) {
            holder.value = Boolean.TRUE;
            dialogInterface.dismiss();
            orderHelper.dispatchCallback(false);
        }
    }

    public OrderClickListener(OrderHelper helper, Holder result) {
        this.helper = helper;
        this.result = result;
    }
}
