package app.registration;

import android.content.DialogInterface;

/**
 * Disposes pending work and closes the screen when a dialog is cancelled.
 */
public final class CancelDialogListener implements DialogInterface.OnCancelListener {

    public final CreateAccountController controller;

    public CancelDialogListener(CreateAccountController controller) {
        this.controller = controller;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        // Disposes pending subscriptions before finishing so none of them delivers results to a
        // closed screen.
        controller.disposables.dispose();
        controller.finish();
    }
}
