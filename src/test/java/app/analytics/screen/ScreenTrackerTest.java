package app.analytics.screen;

import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import app.fragments.webviewer.ArticleDetailsFragmentTest;
import app.standin.LaunchedApp;
import app.standin.StandInRule;

/**
 * Google Analytics is on in this edition's settings (enable_google_analytics, its web id): the trackers the app's
 * start builds send an article's view when a feed's card opens it, with the app as custom dimension 1.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenTrackerTest {
    @Rule public LaunchedApp launched = new LaunchedApp();

    @Test
    public void anOpenedArticlesViewIsSentToGoogleAnalytics() throws Exception {
        ArticleDetailsFragmentTest.openSecondCard(launched.start(), new String[1]);

        String app = "&cd1=" + RuntimeEnvironment.getApplication().getPackageName();
        StandInRule.await(() -> ShadowLog.getLogsForTag("GoogleAnalytics").stream()
                .anyMatch(log -> log.msg.contains("&cd=/pressreader/read/") && log.msg.contains(app)));
        assertTrue(ShadowLog.getLogsForTag("GoogleAnalytics").stream()
                .anyMatch(log -> log.msg.startsWith("UA-00000000-1 ") && log.msg.contains("&cd=/pressreader/read/") && log.msg.contains(app)));
    }
}
