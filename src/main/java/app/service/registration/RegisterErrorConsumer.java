package app.service.registration;

import java.util.ArrayList;

public final class RegisterErrorConsumer implements io.reactivex.functions.Consumer {
    public final LoginPresenter presenter;
    public final String serviceName;

    public RegisterErrorConsumer(LoginPresenter presenter, String serviceName) {
        this.presenter = presenter;
        this.serviceName = serviceName;
    }

    /**
     * When registration failed and no service exists locally, a device registration is tried so a
     * service still exists; its errors are dropped.
     */
    @Override
    public final void accept(Object obj) {
        LoginPresenter presenter = this.presenter;
        String loginUserName = presenter.loginUserName;
        // falls back to a device registration when no service is known
        if (((ArrayList) presenter.serviceManager.getServices()).isEmpty()) {
            try {
                presenter.registrar.registerDevice(loginUserName, this.serviceName);
            } catch (Exception e) {
                // the fallback registration failure is ignored
            }
        }
    }
}
