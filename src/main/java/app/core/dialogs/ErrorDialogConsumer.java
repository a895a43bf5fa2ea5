/*
 * Handles the boolean outcome of an order step for OrderHelper. It clears the loading flag and
 * runs onComplete, then, on failure, shows an error alert while the activity is alive. If a
 * callback is registered and the activity is still alive, it then calls sendPurchaseRequest and
 * dispatches the result.
 */
package app.core.dialogs;

import androidx.appcompat.app.AlertDialog;

import com.evsanor.stlouis.android.hc.R;

import io.reactivex.functions.Consumer;

public final class ErrorDialogConsumer implements Consumer {
    public final OrderHelper controller;
    public final Runnable onComplete;
    public final Holder resultHolder;

    public ErrorDialogConsumer(final OrderHelper controller, final Runnable onComplete,
            final Holder resultHolder) {
        this.controller = controller;
        this.onComplete = onComplete;
        this.resultHolder = resultHolder;
    }

    @Override
    public final void accept(final Object success) {
        final OrderHelper controller = this.controller;
        final Runnable onComplete = this.onComplete;
        final Holder resultHolder = this.resultHolder;
        // The value is unboxed to boolean, so a null or non-Boolean emission throws here.
        final boolean result = (boolean) success;
        controller.loading = false;
        // onComplete runs before any dialog and regardless of the result.
        onComplete.run();
        if (!result) {
            if (controller.activity != null && !controller.activity.isFinishing()) {
                String message = (String) resultHolder.value;
                // The message from resultHolder is shown only when no error is recorded; when
                // controller.error is set, the fixed retry message is shown instead.
                if (controller.error == null) {
                    final AlertDialog.Builder startController = new AlertDialog.Builder(controller.activity);
                    startController.setTitle(R.string.error_dialog_title);
                    startController.setMessage(message);
                    startController.setPositiveButton(R.string.btn_ok, null);
                    startController.show();
                } else {
                    final AlertDialog.Builder allowingStoringController = new AlertDialog.Builder(controller.activity);
                    allowingStoringController.setTitle(R.string.error_dialog_title);
                    allowingStoringController.setMessage(R.string.error_contacting_server_retry);
                    allowingStoringController.setPositiveButton(R.string.btn_ok, null);
                    allowingStoringController.show();
                }
            }
        }

        // Runs after success and failure alike, but is skipped when the activity is null or
        // finishing.
        if (controller.callback != null) {
            if (controller.activity != null && !controller.activity.isFinishing()) {
                controller.sendPurchaseRequest();
                controller.dispatchCallback(result);
            }
        }
    }
}
