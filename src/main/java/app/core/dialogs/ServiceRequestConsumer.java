/*
 * A consumer that starts a login with the provider of an emitted access checker. It uses the
 * current service and the account's external id.
 */
package app.core.dialogs;

import com.evsanor.pressreader.android.core.Service;

import app.social.ArticleAccessChecker;
import app.account.rpc.ExternalAccount;
import app.di.ServiceLocator;

/**
 * Handles the result of the service request
 */
public final class ServiceRequestConsumer implements io.reactivex.functions.Consumer {
    public final OrderHelper presenter;
    public final ExternalAccount request;

    public ServiceRequestConsumer(OrderHelper presenter, ExternalAccount request) {
        this.presenter = presenter;
        this.request = request;
    }

    @Override public final void accept(final Object o) {
        OrderHelper presenter = this.presenter;
        ExternalAccount request = this.request;
        ArticleAccessChecker result = (ArticleAccessChecker) o;

        String articleId = result.getProvider();

        // The service is taken from the service locator when the call happens, not from the
        // presenter's order state.
        Service service = ServiceLocator.getInstance().getServiceManager().getCurrentService();

        // The provider value read above is handed to AuthorizationCallback together with the
        // presenter, along with the request's external id.
        result.login(presenter.activity, service, true, request.externalId, new AuthorizationCallback(presenter, articleId));
    }
}
