package app.bootstrap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.bluelinelabs.conductor.Router;
import com.evsanor.stlouis.android.hc.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.di.ServiceLocator;
import app.fragments.webviewer.SettingsController;
import app.home.MoreController;
import app.standin.LaunchedApp;

/**
 * The app's start as the program joins it: the manifest's Application (NewsApplication builds the locator
 * and the navigator), then the launcher activity (Main), whose start flow ends on the main screen: the
 * navigation bar and the navigator's home page on the page router.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Rule public LaunchedApp launched = new LaunchedApp();

    @Test
    public void startEndsOnTheMainScreen() throws Exception {
        assertEquals(AppLauncher.APPLICATION, RuntimeEnvironment.getApplication().getClass().getName());
        Router router = launched.start().getRouter();
        assertTrue(router.hasRootController());
        assertEquals(ServiceLocator.getInstance().getPageController().getHomeClass(),
                router.getBackstack().get(0).controller().getClass());
    }

    /** The navigation bar's More button puts MoreController on the page router; its Settings button opens settings. */
    @Test
    public void moreTabOpensMoreThenSettings() throws Exception {
        Router router = launched.start().getRouter();
        Activity activity = router.getActivity();
        activity.findViewById(R.id.tab_more).findViewById(R.id.root_view).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(MoreController.class, LaunchedApp.top(router).getClass());

        LaunchedApp.top(router).getView().findViewById(R.id.button_settings).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(SettingsController.class, LaunchedApp.top(router).getClass());
    }
}
