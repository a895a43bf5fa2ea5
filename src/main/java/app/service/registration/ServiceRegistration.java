package app.service.registration;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.AuthService;

import app.client.base.main.core.info.GeneralInfo;
import app.core.dialogs.ServiceManager;
import app.features.NewsApi;
import app.main.token.AppToken;
import app.service.state.ServiceStateManager;

/**
 * Hands the web store and web views the access token of the current service; with no service, or
 * when no token can be had, the page gets an empty token and so no signed-in session.
 */
public final class ServiceRegistration implements AppToken {
    public final ServiceManager serviceManager;

    public ServiceRegistration(ServiceManager serviceManager, GeneralInfo generalInfo, ServiceStateManager subscriptionRepository) {
        this.serviceManager = serviceManager;
    }

    @Override
    public String getToken(Type type) {
        Service service = serviceManager.getCurrentService();
        if (service == null) {
            return "";
        }
        try {
            return NewsApi.getAuthToken(service);
        } catch (AuthService.TokenRetrievalException e) {
            return "";
        }
    }
}
