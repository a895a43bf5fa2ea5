/*
 * Shows the authorization alert with an empty title and no follow-up action;
 * CreateAccountController passes it to showAlertDialog when the user is already authorized on
 * another host.
 */
package app.registration;

import com.evsanor.stlouis.android.hc.R;

public final class AuthorizationAlertRunnable implements Runnable {

    public final CreateAccountController controller;

    public AuthorizationAlertRunnable(CreateAccountController controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        controller.showAlertDialog("",
                controller.getActivity().getString(R.string.authorization_text, "newsservice.example"), null);
    }
}
