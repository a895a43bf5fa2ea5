/*
 * Starts the whole app through the LaunchedApp rule, clicks the root view inside the My Library
 * tab of the main activity, drains the main looper, then checks the analytics log line and the
 * router's top controller.
 */
package app.reader.ui;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.bluelinelabs.conductor.Router;
import com.evsanor.stlouis.android.hc.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import app.home.MyLibraryController;
import app.reader.common.core.activity.MainActivity;
import app.standin.LaunchedApp;

/** A tap on a navigation bar button (NavButtonClickListener) reports the main menu selection and opens its tab. */
@RunWith(RobolectricTestRunner.class)
public class NavButtonClickListenerTest {
    /**
     * The rule supplies the running app; start() returns the launched main activity, used here
     * both as an Activity and as a MainActivity for its router.
     */
    @Rule public LaunchedApp launched = new LaunchedApp();

    @Test
    public void aTapOnMyLibraryIsTrackedAndOpensTheLibrary() throws Exception {
        Activity activity = (Activity) launched.start();
        Router router = ((MainActivity) activity).getRouter();

        activity.findViewById(R.id.tab_my_library).findViewById(R.id.root_view).performClick();
        // Idling the main looper runs the work posted by the click, so the log entry and the
        // router change are in place before the asserts.
        ShadowLooper.idleMainLooper();

        // ShadowLog keeps log output by tag; the match needs the exact message, the event name and
        // the tab name separated by one space.
        assertTrue(ShadowLog.getLogsForTag("Analytics").stream().anyMatch(log -> "PR_Main_Menu MY_LIBRARY".equals(log.msg)));
        assertTrue(LaunchedApp.top(router) instanceof MyLibraryController);
    }
}
