package app.analytics.screen;

import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.bluelinelabs.conductor.RouterTransaction;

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
        // the free trial screen as the start flow shows it (ScreenEventObserver), whether or not this start did
        main.getRouter().pushController(RouterTransaction.with(ServiceLocator.getInstance().getPageController().createFallbackController(new Bundle())));
        StandInRule.await(() -> ShadowLog.getLogsForTag("FirebaseAnalytics").stream()
                .anyMatch(log -> log.msg.equals("screen_view screen_class=null screen_name=screen_free_trial")));
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").stream()
                .anyMatch(log -> log.msg.equals("screen_view screen_class=null screen_name=screen_free_trial")));
    }
}
