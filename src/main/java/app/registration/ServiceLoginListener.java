/*
 * Receives the LoginPresenter result: it tracks an email sign-in whatever the outcome, then passes
 * the success flag to completeRegistration with isSkipButtonClicked true, so a success that
 * finishes with a result first shows the email consent dialog.
 */
package app.registration;

import com.evsanor.pressreader.android.core.Service;

import app.di.ServiceLocator;
import app.service.registration.LoginPresenter;

/**
 * Listener for service LoginPresenter
 */
public final class ServiceLoginListener implements LoginPresenter.LoginCallback {

    public final ConnectAccountAction controller;

    public ServiceLoginListener(ConnectAccountAction controller) {
        this.controller = controller;
    }

    @Override
    public final void onLogin(boolean successful, Service service) {
        ServiceLocator.instance.getTracker().onSignInWith("email");
        controller.controller.completeRegistration(successful, true);
    }
}
