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
import app.fragments.webviewer.SettingsController;
import app.reader.common.core.activity.MainActivity;
import app.standin.ServiceStandIn;

/**
 * The main screen's More tab as the program joins it: after the launcher's start, the navigation bar's More
 * button puts MoreController on the page router, and its Settings button opens SettingsController there.
 */
@RunWith(RobolectricTestRunner.class)
public class MoreTabTest {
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
    public void moreTabOpensMoreThenSettings() throws Exception {
        Class<? extends Activity> main = com.evsanor.pressreader.android.oem.Main.class;
        Activity activity = Robolectric.buildActivity(main).setup().get();
        View navigationBar = activity.findViewById(R.id.navigation_bar_container);
        for (int i = 0; i < 200 && navigationBar.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(View.VISIBLE, navigationBar.getVisibility());
        Router router = ((MainActivity) activity).getRouter();

        activity.findViewById(R.id.tab_more).findViewById(R.id.root_view).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(MoreController.class, top(router).getClass());

        top(router).getView().findViewById(R.id.button_settings).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(SettingsController.class, top(router).getClass());
    }

    private static com.bluelinelabs.conductor.Controller top(Router router) {
        return router.getBackstack().get(router.getBackstackSize() - 1).controller();
    }
}
