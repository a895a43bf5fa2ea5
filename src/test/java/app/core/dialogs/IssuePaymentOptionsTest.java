package app.core.dialogs;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.evsanor.pressreader.android.core.GetIssuesResponse;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;

import app.di.ServiceLocator;
import app.reader.common.core.activity.MainActivity;
import app.standin.LaunchedApp;

/**
 * An issue the signed-in user has to buy: the order's last step opens the payment options (bundles and single issue)
 * for it on the page router, not the sign-in screen.
 */
@RunWith(RobolectricTestRunner.class)
public class IssuePaymentOptionsTest {
    @Rule public LaunchedApp app = new LaunchedApp();

    @Test
    public void anIssueToBuyOpensItsPaymentOptions() throws Exception {
        MainActivity main = app.startSignedIn("ann@example.com");
        OrderHelper order = ServiceLocator.getInstance().createOrderHelper((Activity) main);
        HashMap<String, String> properties = new HashMap<>();
        properties.put("cid", "1001");
        properties.put("price", "1.99");
        order.openReader(new GetIssuesResponse(properties, null, null, app.service, false, true, false, "test"), false);
        ShadowLooper.idleMainLooper();

        // the bundles screen, on the order's issue (its view model reads the same arguments)
        assertEquals("app.catalog.controller.BundlesPaymentOptionsFragment", LaunchedApp.top(main.getRouter()).getClass().getName());
        assertEquals("1001", ((GetIssuesResponse) LaunchedApp.top(main.getRouter()).getArgs().getParcelable("get_issues_result")).getCid());
    }
}
