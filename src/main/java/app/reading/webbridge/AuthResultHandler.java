/*
 * Consumer that receives an ArticleAccessChecker and starts its login for the controller's
 * activity and service. The "signup" action passes whether the service is not primary and reports
 * through ExternalAuthHandler, which can go on to a native login. Every other action passes false
 * and reports through ExternalAuthErrorHandler, which only forwards the token to the page.
 */
package app.reading.webbridge;

import com.evsanor.pressreader.android.core.Service;

import app.torsatra.BaseReaderActivity;
import app.social.ArticleAccessChecker;
import io.reactivex.functions.Consumer;

public class AuthResultHandler implements Consumer<Object> {
    public final ArticleHtmlController host;
    public final String action;
    public final String data;

    public AuthResultHandler(ArticleHtmlController articleHtmlController, String action, String data) {
        this.host = articleHtmlController;
        this.action = action;
        this.data = data;
    }

    @Override
    public void accept(Object obj) throws Exception {
        ArticleAccessChecker articleAccessChecker = (ArticleAccessChecker) obj;
        // "signup".equals is null-safe, so a null action takes the second path.
        if ("signup".equals(this.action)) {
            ArticleHtmlController articleHtmlController = this.host;
            BaseReaderActivity baseReaderActivity = articleHtmlController.context;
            Service service = articleHtmlController.service;
            boolean notPrimary = !service.isPrimary();
            ExternalAuthHandler authHandler = new ExternalAuthHandler(this);
            articleAccessChecker.login(baseReaderActivity, service, notPrimary, null, authHandler);
            return;
        }
        ArticleHtmlController articleHtmlController2 = this.host;
        articleAccessChecker.login(articleHtmlController2.context, articleHtmlController2.service, false, null, new ExternalAuthErrorHandler(this));
    }
}
