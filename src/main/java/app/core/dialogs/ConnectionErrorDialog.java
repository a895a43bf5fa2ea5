/*
 * Shows a connection-error alert with Retry and Cancel buttons, using the context, message and
 * listeners inherited from SessionController. onRetry reopens the alert while there is still no
 * network, and otherwise calls the confirm listener if one is set.
 */
package app.core.dialogs;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.evsanor.stlouis.android.hc.R;

import app.di.ServiceLocator;
import app.features.NewsApi;

public class ConnectionErrorDialog extends SessionController {

    public ConnectionErrorDialog(Context context) {
        super(context);
    }

    /**
     * Executes a logic on retry button tap event.
     *
     * Checks if no Internet connection - it opens a new error dialog, otherwise
     * executes a passed callback.
     */
    public void onRetry() {
        if(!NewsApi.isNetworkConnected()) {
            showErrorDialog();
        } else if(confirmListener != null) {
            confirmListener.onConfirm();
        }
    }

    /**
     * Shows an Internet connection error dialog
     */
    public void showErrorDialog() {
        // In an app mode with hideConnectionErrors set, nothing is shown and dialogListener is not
        // notified either.
        if (ServiceLocator.getInstance().getAppConfiguration().appMode
                .hideConnectionErrors) {
            return;
        }

        // One mutable flag, starting false, is shared by the cancel, positive and negative
        // listeners.
        final Holder<Boolean> result = new Holder<>(false);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        String errorMessage = this.message;
        // A custom message takes priority; the generic connection-error string is used only when
        // none was set.
        if(errorMessage == null) errorMessage = context.getString(R.string.error_connection);
        builder.setMessage(errorMessage);
        builder.setCancelable(true);
        builder.setOnCancelListener(new CancelDialogListener(this, result));
        builder.setPositiveButton(context.getString(R.string.btn_retry),
                new DismissDialogListener(this, result));

        builder.setNegativeButton(context.getString(R.string.btn_cancel),
                new CallbackDialogListener(this, result));

        builder.show();

        // Notified right after show(), and only when the dialog was actually built.
        if(dialogListener != null) {
            dialogListener.onDialogShown();
        }
    }

}
