/*
 * Shows a network-error alert for an issue download and also serves as a subscription callback.
 * onError builds the alert: its Retry button downloads promptItem again with the stored context,
 * service and forceDownload, and its Cancel button runs onComplete. Both buttons act through
 * ErrorDialogButtonListener. onSuccess runs onComplete directly. showWarning fills promptItem and
 * onComplete before raising the error, so the second constructor, which leaves both null, relies
 * on them being set before a button is pressed.
 */
package app.issue.dialog;

import android.content.Context;

import app.ixnotor.service.SubscriptionManager.SubscriptionCallback;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.stlouis.android.hc.R;

import androidx.appcompat.app.AlertDialog;

public final class DownloadErrorDialog implements SubscriptionCallback {
    /**
     * Mutable so showWarning can rebind them. The button listeners read promptItem and onComplete
     * when clicked, not when the dialog is built.
     */
    public DownloadPromptItem promptItem;
    public kotlin.jvm.functions.Function0 onComplete;
    public final Context context;
    public final Service service;
    public final boolean forceDownload;

    public DownloadErrorDialog(DownloadPromptItem promptItem, kotlin.jvm.functions.Function0 onComplete, Context context, Service service, boolean forceDownload) {
        this.promptItem = promptItem;
        this.onComplete = onComplete;
        this.context = context;
        this.service = service;
        this.forceDownload = forceDownload;
    }

    /** Whether the subscription step was the user's own (manual), and the title it was for. */
    public boolean isManual;
    public String cid;

    public DownloadErrorDialog(Context context, Service service, boolean forceDownload, boolean isManual, String cid) {
        // Chains with a null item and a null callback, so onSuccess does nothing until onComplete
        // is set.
        this(null, null, context, service, forceDownload);
        this.isManual = isManual;
        this.cid = cid;
    }

    /** Shows the error for the item's download: Retry downloads it again, Cancel runs onComplete. */
    public void showWarning(DownloadPromptItem promptItem, kotlin.jvm.functions.Function0 onComplete) {
        this.promptItem = promptItem;
        this.onComplete = onComplete;
        onError(context.getString(R.string.error_contacting_server));
    }

    @Override
    public void onError(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
        builder.setTitle(R.string.error_network_error);
        builder.setMessage(message);
        // Kind 0 selects the retry branch and kind 1 the cancel branch of
        // ErrorDialogButtonListener; both listeners keep this dialog as their target.
        builder.setPositiveButton(R.string.btn_retry, new ErrorDialogButtonListener(0, this));
        builder.setNegativeButton(R.string.btn_cancel, new ErrorDialogButtonListener(1, this));
        builder.show();
    }

    @Override
    public void onSuccess() {
        // With no callback set, a success passes without any action.
        if (this.onComplete != null) {
            this.onComplete.invoke();
        }
    }
}
