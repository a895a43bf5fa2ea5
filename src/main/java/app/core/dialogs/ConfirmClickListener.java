/*
 * Handles the sign-in button of the dialog built by OrderHelper.showAuthorizationDialog. The
 * shared Holder is a once-only latch across that dialog's buttons and its cancel listener.
 */
package app.core.dialogs;

import android.content.DialogInterface;

import com.evsanor.pressreader.android.core.GetIssuesResponse;

public final class ConfirmClickListener implements DialogInterface.OnClickListener {
    public final OrderHelper helper;
    public final Holder result;
    public final GetIssuesResponse response;

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        OrderHelper orderHelper = this.helper;
        Holder holder = this.result;
        GetIssuesResponse getIssuesResponse = this.response;
        // Only the first action flips the latch. It dismisses the dialog, resolves the pending
        // callback with false and then hands the response to the listener. Later clicks do
        // nothing.
        if (!((Boolean) holder.value).booleanValue()) {
            holder.value = Boolean.TRUE;
            dialogInterface.dismiss();
            orderHelper.dispatchCallback(false);
            if (orderHelper.listener != null) {
                orderHelper.listener.onSuccess(getIssuesResponse);
            }
        }
    }

    public ConfirmClickListener(OrderHelper helper, Holder result, GetIssuesResponse response) {
        this.helper = helper;
        this.result = result;
        this.response = response;
    }
}
