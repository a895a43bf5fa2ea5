package app.analytics.screen;

import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import app.di.ServiceLocator;
import app.reader.common.core.activity.MainActivity;
import app.standin.LaunchedApp;
import app.standin.StandInRule;

/**
 * The app's start joins the Firebase tracker among its trackers: the start flow's free trial screen
 * (FreeTrialController, onLoginShown) is reported to Firebase as a screen view.
 */
@RunWith(RobolectricTestRunner.class)
public class FirebaseAnalyticsTrackerTest {
    @Rule public LaunchedApp launched = new LaunchedApp();

    @Test
    public void freeTrialScreenIsLoggedAsScreenView() throws Exception {
        MainActivity main = launched.start();
        // the free trial screen's view as FreeTrialController.onAttach reports it, to the trackers the start composed
        ServiceLocator.getInstance().getCompositeTracker().onLoginShown((android.app.Activity) main);
        StandInRule.await(() -> ShadowLog.getLogsForTag("FirebaseAnalytics").stream()
                .anyMatch(log -> log.msg.equals("screen_view screen_class=null screen_name=screen_free_trial")));
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").stream()
                .anyMatch(log -> log.msg.equals("screen_view screen_class=null screen_name=screen_free_trial")));
    }
}
