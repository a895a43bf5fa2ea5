package app.registration;

import android.view.View;

import com.evsanor.pressreader.android.accounts.registration.view.CreateAccountView;

/**
 * Holds the controller and its inflated view for the create-account form.
 */
public class CreateAccountViewListener implements CreateAccountView.Listener {

    public final CreateAccountController controller;
    public final View view;

    public CreateAccountViewListener(CreateAccountController controller, View view) {
        this.controller = controller;
        this.view = view;
    }
}
