package app.home;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import com.bluelinelabs.conductor.Router;
import com.evsanor.stlouis.android.hc.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.account.rpc.HttpRequestHelper;
import app.di.ServiceLocator;
import app.feed.issue.RadioListenFragment;
import app.standin.ServiceStandIn;
import app.torsatra.BaseNavigator;

/**
 * The order screen's listen button as the program joins it: after the launcher's start, the navigator opens
 * the order screen for an issue, and its listen button (IssueOpenClickListener) opens that issue's listening
 * screen on the same router.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderListenTest {
    ServiceStandIn server;

    @Before
    public void startService() throws Exception {
        server = ServiceStandIn.start(0);
        HttpRequestHelper.serverUrls.put("Productive", server.getBaseUrl());
    }

    @After
    public void stopService() {
        server.stop();
    }

    @Test
    public void listenButtonOpensTheIssuesListeningScreen() throws Exception {
        Activity activity = Robolectric.buildActivity(com.evsanor.pressreader.android.oem.Main.class).setup().get();
        View navigationBar = activity.findViewById(R.id.navigation_bar_container);
        for (int i = 0; i < 200 && navigationBar.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        Router router = BaseNavigator.findRouter(activity);
        ServiceLocator.getInstance().getPageController().openNewOrder(router, "2001", null, "20240131", false, -1);
        ShadowLooper.idleMainLooper();
        assertEquals(OrderController.class, top(router).getClass());

        // the push is done at once; the listening screen's player connection is posted to the main looper, which
        // is left idle here (Robolectric gives its media browser no player service to bind)
        top(router).getView().findViewById(R.id.toolbar_listen).performClick();
        RadioListenFragment listen = (RadioListenFragment) top(router);
        assertEquals("2001", listen.getArgs().getString("issue_cid"));
        assertEquals("20240131", listen.getArgs().getString("issue_date"));
    }

    private static com.bluelinelabs.conductor.Controller top(Router router) {
        return router.getBackstack().get(router.getBackstackSize() - 1).controller();
    }
}
