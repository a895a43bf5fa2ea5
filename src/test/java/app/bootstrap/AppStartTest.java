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

    @Test
    public void startEndsOnTheMainScreen() throws Exception {
        assertEquals(AppLauncher.APPLICATION, RuntimeEnvironment.getApplication().getClass().getName());
        Class<? extends Activity> main = Class.forName(AppLauncher.LAUNCHER).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(main).setup().get();
        View navigationBar = activity.findViewById(R.id.navigation_bar_container);
        // the start flow's requests run on background threads: wait for it to close
        for (int i = 0; i < 200 && navigationBar.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(View.VISIBLE, navigationBar.getVisibility());
        Router router = ((MainActivity) activity).getRouter();
        assertTrue(router.hasRootController());
        assertEquals(ServiceLocator.getInstance().getPageController().getHomeClass(),
                router.getBackstack().get(0).controller().getClass());
    }
}
