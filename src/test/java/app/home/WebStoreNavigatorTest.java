/*
 * Builds a WebStoreNavigator by hand from the ServiceLocator's parts after the launched app signs
 * in. It hands the navigator an issue result for cid 1001 dated 20240131, then reads the URL of
 * the web viewer it pushes onto the main router.
 */
package app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.evsanor.pressreader.android.core.GetIssuesResponse;
import com.evsanor.pressreader.android.oem.viewcontroller.kym.KymWebViewerViewController;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

import app.di.ServiceLocator;
import app.home.navigation.WebStoreNavigator;
import app.reader.common.core.activity.MainActivity;
import app.service.registration.ServiceRegistration;
import app.standin.LaunchedApp;

/**
 * The web-store build's navigator (AppBootstrap's choice when the KYM config is on): buying an issue opens the web
 * shop's purchase page for its title and date, in the app's web viewer on the page router.
 */
@RunWith(RobolectricTestRunner.class)
public class WebStoreNavigatorTest {
    @Rule public LaunchedApp app = new LaunchedApp();

    @Test
    public void buyingAnIssueOpensTheShopPageForIt() throws Exception {
        MainActivity main = app.start();
        app.signIn(main, "ann@example.com");
        ServiceLocator locator = ServiceLocator.getInstance();
        WebStoreNavigator navigator = new WebStoreNavigator((android.content.Context) main,
                new ServiceRegistration(locator.getServiceManager(), locator.getGeneralInfo(), locator.subscriptionRepository), locator.getNewspaperProvider());
        // The issue's properties carry only the cid and issue date that the purchase URL is built
        // from.
        HashMap<String, String> properties = new HashMap<>();
        properties.put("cid", "1001");
        properties.put("issue-date", "20240131");
        GetIssuesResponse issue = new GetIssuesResponse(properties, null, null, locator.getServiceManager().getCurrentService(), false, true, false, "test");
        Bundle args = new Bundle();
        args.putParcelable("get_issues_result", issue);

        // The top controller is read right after this call with no waiting, so the push has to
        // happen before it returns.
        navigator.pushControllerWithResult(main.getRouter(), args, -1);

        KymWebViewerViewController shop = (KymWebViewerViewController) LaunchedApp.top(main.getRouter());
        String url = shop.getArgs().getString("WEB_URL");
        // Worked example: cid 1001 appears twice and is followed by the date, giving
        // .../appPurchase/1001/1001/20240131/. Only this prefix is checked, so whatever follows
        // the last slash may vary.
        assertTrue(url.startsWith("https://www.shop.example/appInterface/appPurchase/1001/1001/20240131/"));
    }
}
