/*
 * Performs the sign-in step of account creation, run through Completable.fromAction by
 * CreateAccountViewListener. It logs in with the email and password already read into the
 * controller's field readers, plus the device model and service name; the outcome returns through
 * ServiceLoginListener and LoginCompleteListener.
 */
package app.registration;

import com.evsanor.stlouis.android.hc.R;

import app.deviceid.DeviceId;
import app.di.ServiceLocator;
import app.service.registration.LoginPresenter;
import io.reactivex.functions.Action;

public class ConnectAccountAction implements Action {

    public final CreateAccountController controller;

    public ConnectAccountAction(CreateAccountController controller) {
        this.controller = controller;
    }

    @Override
    public void run() throws Exception {
        DeviceId deviceId = ServiceLocator.instance.getDeviceId();
        LoginPresenter loginPresenter =
            ServiceLocator.instance.getNavigator().createLoginPresenter(controller.getActivity());
        // Both callbacks are set before login starts, so no result can reach an unset listener.
        loginPresenter.loginCallback = new ServiceLoginListener(this);
        loginPresenter.listener = new LoginCompleteListener(this);
        loginPresenter.login(
            controller.configs.get(R.id.user_email).value,
            controller.configs.get(R.id.user_pwd).value,
            deviceId.getModel(),
            deviceId.getServiceName()
        );
    }
}
