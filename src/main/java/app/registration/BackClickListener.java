/*
 * Handles the toolbar back arrow: hides the soft keyboard first, then finishes the controller
 * plainly, without the result intent that finishWithResult would build.
 */
package app.registration;

import android.view.View;

/**
 * Listener for the following type of button:
 * Back
 */
public final class BackClickListener implements View.OnClickListener {

    public final CreateAccountController controller;

    public BackClickListener(CreateAccountController controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(View view) {
        controller.showKeyboard(false);
        controller.finish();
    }
}
