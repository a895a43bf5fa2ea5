/*
 * Handles an error from the sign-in action: hides the progress dialog, then shows the throwable's
 * localized message in the controller's error alert; the screen stays open.
 */
package app.registration;

import io.reactivex.functions.Consumer;

public final class ErrorConsumer implements Consumer<Throwable> {

    public final CreateAccountController controller;

    public ErrorConsumer(CreateAccountController controller) {
        this.controller = controller;
    }

    @Override
    public final void accept(Throwable throwable) {
        controller.hideProgressDialog();
        controller.showErrorAlertDialog(throwable.getLocalizedMessage());
    }
}
