/*
 * Auth callback for the signup path. On error the page gets an argumentless processExternalAuth
 * call and, unless the activity is finishing, an alert shows the message. On success a non-primary
 * service hands the token to the page. The primary service instead runs a native login with the
 * token and the device model; afterwards it refreshes the service state and redraws the
 * controller, or tells the page if the login is cancelled.
 */
package app.reading.webbridge;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.stlouis.android.hc.R;

import org.json.JSONObject;

import app.social.ArticleAccessChecker;
import app.core.dialogs.DialogFactory;
import app.core.dialogs.SessionController;
import app.service.registration.LoginPresenter;
import app.di.ServiceLocator;

public class ExternalAuthHandler implements ArticleAccessChecker.AuthCallback {
    public final AuthResultHandler host;

    public ExternalAuthHandler(AuthResultHandler authResultHandler) {
        this.host = authResultHandler;
    }

    @Override
    public void onError(String message) {
        this.host.host.runJavaScript("TextViewAPI.processExternalAuth()");
        if (!this.host.host.context.isFinishing()) {
            DialogFactory dialogFactory = ServiceLocator.getInstance().getDialogFactory();
            ArticleHtmlController controller = this.host.host;
            dialogFactory.createAlert(controller.context, controller.context.getString(R.string.error_dialog_title), message).show();
        }
    }

    @Override
    public void onSuccess(String token, boolean flag) {
        // For a non-primary service the flow ends in the page, so the native login below runs only
        // for the primary service.
        if (!this.host.host.service.isPrimary()) {
            StringBuilder sb = new StringBuilder();
            sb.append("TextViewAPI.processExternalAuth(");
            sb.append(JSONObject.quote(token));
            sb.append(")");
            this.host.host.runJavaScript(sb.toString());
            return;
        }
        LoginPresenter loginPresenter = ServiceLocator.getInstance().getNavigator().createMenuHelper(this.host.host.context);
        // Both listeners are set before login() is called, so they are in place when it reports
        // back.
        loginPresenter.loginListener = new LoginPresenter.OnLoginListener() {
            @Override
            public void onLogin(boolean flag, Service service) {
                ServiceLocator serviceLocator = ServiceLocator.getInstance();
                // Saves the signed-in account, then redraws the controller in its current view
                // mode.
                serviceLocator.getServiceManager().notifyChanged();
                ArticleHtmlController articleHtmlController = ExternalAuthHandler.this.host.host;
                articleHtmlController.showView(articleHtmlController.viewMode, null);
            }
        };
        loginPresenter.cancelListener = new SessionController.OnCancelListener() {
            @Override
            public void onCancel() {
                // A cancelled login gives the page the same argumentless call as an error.
                ExternalAuthHandler.this.host.host.runJavaScript("TextViewAPI.processExternalAuth()");
            }
        };
        loginPresenter.login(token, ServiceLocator.getInstance().getDeviceInfo().getModel());
    }
}
