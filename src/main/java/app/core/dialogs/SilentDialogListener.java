/*
 * Dialog button handler that ends an order quietly: on the first handled click it dismisses the
 * dialog, clears the helper's loading flag and resolves the callback with false.
 */
package app.core.dialogs;

import android.content.DialogInterface;

public class SilentDialogListener implements DialogInterface.OnClickListener {
    public final OrderHelper orderHelper;
    public final Holder holder;

    public SilentDialogListener(OrderHelper orderHelper, Holder holder) {
        this.orderHelper = orderHelper;
        this.holder = holder;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialogInterface, int i) {
        // Later clicks find TRUE in the holder and do nothing.
        if (!((Boolean) this.holder.value).booleanValue()) {
            this.holder.value = Boolean.TRUE;
            dialogInterface.dismiss();
            OrderHelper orderHelper = this.orderHelper;
            orderHelper.loading = false;
            OrderHelper.resolveCallback(orderHelper, false);
        }
    }
}
