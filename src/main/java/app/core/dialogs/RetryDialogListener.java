/*
 * Dialog button handler that retries a purchase through the order helper.
 */
package app.core.dialogs;

import android.content.DialogInterface;

public class RetryDialogListener implements DialogInterface.OnClickListener {
    public final OrderHelper orderHelper;
    public final Holder holder;

    public RetryDialogListener(OrderHelper orderHelper, Holder holder) {
        this.orderHelper = orderHelper;
        this.holder = holder;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialogInterface, int i) {
        // The Boolean in the holder is a once-only flag: the first click sets it, dismisses and
        // retries, and later clicks do nothing.
        if (!((Boolean) this.holder.value).booleanValue()) {
            this.holder.value = Boolean.TRUE;
            dialogInterface.dismiss();
            this.orderHelper.retryPurchase();
        }
    }
}
