package app.service.registration;

import java.util.List;

/**
 * The account's services to choose from when a sign-in names several and none was asked for; the
 * chosen one is signed in to with the same user name, password and client name.
 */
public final class ServiceChoiceRequest implements LoginPresenter.ServiceChoice {
    public final LoginPresenter presenter;
    public final String userName;
    public final String password;
    public final String clientName;
    public final List<String> serviceNames;

    public ServiceChoiceRequest(LoginPresenter presenter, String userName, String password, String clientName, List<String> serviceNames) {
        this.presenter = presenter;
        this.userName = userName;
        this.password = password;
        this.clientName = clientName;
        this.serviceNames = serviceNames;
    }
}
