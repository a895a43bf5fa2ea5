/*
 * A skip click completes registration as unsuccessful, so CreateAccountController finishes with
 * RESULT_CANCELED and no created service.
 */
package app.registration;

import android.view.View;

/**
 * Listener for the skip button in the toolbar.
 */
public final class SubmitClickListener implements View.OnClickListener {

    public final CreateAccountController controller;

    public SubmitClickListener(CreateAccountController controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(View view) {
        this.controller.completeRegistration(false, true);
    }
}
