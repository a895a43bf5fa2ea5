/*
 * Auth callback that returns the result of an external login to the page. On success it passes the
 * token to TextViewAPI.processExternalAuth. On failure it calls processExternalAuth with no
 * argument and shows an error alert if the activity is not finishing.
 */
package app.reading.webbridge;

import com.evsanor.stlouis.android.hc.R;

import org.json.JSONObject;

import app.social.ArticleAccessChecker;
import app.core.dialogs.DialogFactory;
import app.di.ServiceLocator;

public class ExternalAuthErrorHandler implements ArticleAccessChecker.AuthCallback {
    public final AuthResultHandler host;

    public ExternalAuthErrorHandler(AuthResultHandler authResultHandler) {
        this.host = authResultHandler;
    }

    @Override
    public void onError(String message) {
        // The page is told first, so it hears of the failure even when the alert is skipped.
        this.host.host.runJavaScript("TextViewAPI.processExternalAuth()");
        if (!this.host.host.context.isFinishing()) {
            DialogFactory dialogFactory = ServiceLocator.getInstance().getDialogFactory();
            ArticleHtmlController articleHtmlController = this.host.host;
            dialogFactory.createAlert(articleHtmlController.context, articleHtmlController.context.getString(R.string.error_dialog_title), message).show();
        }
    }

    @Override
    public void onSuccess(String token, boolean flag) {
        StringBuilder sb = new StringBuilder();
        sb.append("TextViewAPI.processExternalAuth(");
        // JSONObject.quote wraps the token in double quotes and escapes it, so the page receives
        // it as one JavaScript string literal.
        sb.append(JSONObject.quote(token));
        sb.append(")");
        this.host.host.runJavaScript(sb.toString());
    }
}
