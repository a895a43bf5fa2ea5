package app.home;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.bluelinelabs.conductor.Router;
import com.evsanor.stlouis.android.hc.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.di.ServiceLocator;
import app.feed.issue.RadioListenFragment;
import app.standin.LaunchedApp;
import app.torsatra.BaseNavigator;

/**
 * The order screen's listen button as the program joins it: after the launcher's start, the navigator opens
 * the order screen for an issue, and its listen button (IssueOpenClickListener) opens that issue's listening
 * screen on the same router.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderListenTest {
    @Rule public LaunchedApp app = new LaunchedApp();

    @Test
    public void listenButtonOpensTheIssuesListeningScreen() throws Exception {
        Activity activity = (Activity) app.start();
        Router router = BaseNavigator.findRouter(activity);
        ServiceLocator.getInstance().getPageController().openNewOrder(router, "2001", null, "20240131", false, -1);
        ShadowLooper.idleMainLooper();
        assertEquals(OrderController.class, LaunchedApp.top(router).getClass());

        // the push is done at once; the listening screen's player connection is posted to the main looper, which
        // is left idle here (Robolectric gives its media browser no player service to bind)
        LaunchedApp.top(router).getView().findViewById(R.id.toolbar_listen).performClick();
        RadioListenFragment listen = (RadioListenFragment) LaunchedApp.top(router);
        assertEquals("2001", listen.getArgs().getString("issue_cid"));
        assertEquals("20240131", listen.getArgs().getString("issue_date"));
    }
}
