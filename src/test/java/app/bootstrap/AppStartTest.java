package app.bootstrap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.account.rpc.HttpRequestHelper;
import app.di.ServiceLocator;
import app.reader.common.core.activity.MainActivity;
import app.standin.ServiceStandIn;
import app.standin.StandInRule;

/**
 * The app's start as the program joins it: the manifest's Application (NewsApplication builds the locator
 * and the navigator), then the launcher activity (Main), whose start flow ends on the main screen: the
 * navigation bar and the navigator's home page on the page router.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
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

    /** Starts the launcher and waits for its start flow to close on the main screen; its page router. */
    private static Router startMain() throws Exception {
        Class<? extends Activity> main = Class.forName(AppLauncher.LAUNCHER).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(main).setup().get();
        View navigationBar = activity.findViewById(R.id.navigation_bar_container);
        // the start flow's requests run on background threads: wait for it to close
        StandInRule.await(() -> navigationBar.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, navigationBar.getVisibility());
        return ((MainActivity) activity).getRouter();
    }

    @Test
    public void startEndsOnTheMainScreen() throws Exception {
        assertEquals(AppLauncher.APPLICATION, RuntimeEnvironment.getApplication().getClass().getName());
        Router router = startMain();
        assertTrue(router.hasRootController());
        assertEquals(ServiceLocator.getInstance().getPageController().getHomeClass(),
                router.getBackstack().get(0).controller().getClass());
    }

    /** The navigation bar's More button puts MoreController on the page router; its Settings button opens settings. */
    @Test
    public void moreTabOpensMoreThenSettings() throws Exception {
        Router router = startMain();
        Activity activity = router.getActivity();
        activity.findViewById(R.id.tab_more).findViewById(R.id.root_view).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(app.home.MoreController.class, top(router).getClass());

        top(router).getView().findViewById(R.id.button_settings).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(app.fragments.webviewer.SettingsController.class, top(router).getClass());
    }

    private static com.bluelinelabs.conductor.Controller top(Router router) {
        return router.getBackstack().get(router.getBackstackSize() - 1).controller();
    }
}
