/*
 * Handles the form's submit event: after validation it reads the field values, shows progress and
 * starts ConnectAccountAction.
 */
package app.registration;

import android.view.View;

import com.evsanor.pressreader.android.accounts.registration.view.CreateAccountView;
import com.evsanor.stlouis.android.hc.R;

public class CreateAccountViewListener implements CreateAccountView.Listener {

    public final CreateAccountController controller;
    public final View view;

    public CreateAccountViewListener(CreateAccountController controller, View view) {
        this.controller = controller;
        this.view = view;
    }

    /** The form's fields are read into the controller's configs, then the account is created and signed in. */
    @Override
    public void onCreateAccount() {
        int[] fieldIds = {R.id.user_email, R.id.user_pwd};
        // If validation fails, this method starts no request.
        if (controller.validator.validateFields(controller.getActivity(), view, fieldIds, controller.configs)) {
            for (int id : fieldIds) {
                controller.configs.get(id).readValue(view);
            }
            controller.showProgressDialog(null);
            // With no scheduler, the action runs during subscribe on the calling thread.
            // Completion is ignored because the login callbacks report the outcome, while errors
            // the action throws go to ErrorConsumer.
            controller.disposables.add(io.reactivex.Completable.fromAction(new ConnectAccountAction(controller))
                    .subscribe(io.reactivex.internal.functions.Functions.EMPTY_ACTION, new ErrorConsumer(controller)));
        }
    }
}
