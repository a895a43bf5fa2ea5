package app.analytics.screen;

import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import app.analytics.tracking.AnalyticsSetFactory;
import app.analytics.tracking.CompositeTracker;
import app.deviceid.AppSettings;
import app.di.MainComponent;
import app.di.ServiceLocator;
import app.reader.common.core.activity.MainActivity;
import app.standin.LaunchedApp;
import app.standin.StandInRule;

/**
 * With Google Analytics on in the app's settings, the trackers the app's start builds (the main component's
 * set, as AppBootstrap takes it) send the free trial screen's view (FreeTrialController, onLoginShown), with the app as custom dimension 1.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenTrackerTest {
    @Rule public LaunchedApp launched = new LaunchedApp();

    @Test
    public void freeTrialScreenViewIsSentToGoogleAnalytics() throws Exception {
        ServiceLocator locator = ServiceLocator.getInstance();
        AppSettings.AnalyticsSettings settings = locator.getAppSettings().getAnalyticsSettings();
        settings.setEnableGoogleAnalytics(true);
        settings.setGoogleAnalyticsWebId("UA-1-1");
        locator.analyticsTracker = (CompositeTracker) new AnalyticsSetFactory(((MainComponent) locator.mainComponent).trackerSetFactory).get();

        MainActivity main = launched.start();
        // the free trial screen's view as FreeTrialController.onAttach reports it, to the trackers the start composed
        ServiceLocator.getInstance().getCompositeTracker().onLoginShown((android.app.Activity) main);
        String app = "&cd1=" + RuntimeEnvironment.getApplication().getPackageName();
        StandInRule.await(() -> ShadowLog.getLogsForTag("GoogleAnalytics").stream()
                .anyMatch(log -> log.msg.contains("&cd=screen_free_trial") && log.msg.contains(app)));
        assertTrue(ShadowLog.getLogsForTag("GoogleAnalytics").stream()
                .anyMatch(log -> log.msg.startsWith("UA-1-1 ") && log.msg.contains("&cd=screen_free_trial") && log.msg.contains(app)));
    }
}
