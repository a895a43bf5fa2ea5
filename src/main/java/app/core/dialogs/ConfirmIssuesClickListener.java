/*
 * Click handler for an order dialog that closes it and reports the stored issues response to the
 * order helper's listener as an error. It shares a Boolean holder that acts as a once-only flag.
 */
package app.core.dialogs;

import android.content.DialogInterface;

import com.evsanor.pressreader.android.core.GetIssuesResponse;

import java.util.Objects;

public final class ConfirmIssuesClickListener implements DialogInterface.OnClickListener {
    public final OrderHelper orderHelper;
    public final Holder holder;
    public final GetIssuesResponse response;

    public ConfirmIssuesClickListener(OrderHelper orderHelper, Holder holder, GetIssuesResponse getIssuesResponse) {
        this.orderHelper = orderHelper;
        this.holder = holder;
        this.response = getIssuesResponse;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        OrderHelper orderHelper = this.orderHelper;
        Holder holder = this.holder;
        GetIssuesResponse getIssuesResponse = this.response;
        Objects.requireNonNull(orderHelper);
        // Later clicks find TRUE and do nothing.
        if (!((Boolean) holder.value).booleanValue()) {
            holder.value = Boolean.TRUE;
            dialogInterface.dismiss();
            // The callback is resolved with false before the listener hears of the error.
            orderHelper.dispatchCallback(false);
            OrderHelper.OrderListener orderListener = orderHelper.listener;
            // Without a listener, the dialog is only closed and the callback resolved.
            if (orderListener != null) {
                orderListener.onError(getIssuesResponse);
            }
        }
    }
}
