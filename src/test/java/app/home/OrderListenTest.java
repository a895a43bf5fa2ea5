package app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.bluelinelabs.conductor.Router;
import com.evsanor.stlouis.android.hc.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.feed.issue.RadioListenFragment;
import app.library.sync.MyLibraryItem;
import app.publication.details.LocalStoreHubTest;
import app.reader.common.core.activity.MainActivity;
import app.standin.LaunchedApp;
import app.standin.StandInRule;

/**
 * The order screen's listen button as the program joins it: after the launcher's start, a catalogue cover opens
 * the order screen of its latest issue, and its listen button (IssueOpenClickListener) opens that issue's listening
 * screen on the same router. Its download bar asks to download a read issue again.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderListenTest {
    @Rule public LaunchedApp app = new LaunchedApp();

    @Test
    public void listenButtonOpensTheIssuesListeningScreen() throws Exception {
        MainActivity activity = app.start();
        Router router = activity.getRouter();
        LocalStoreHubTest.tapCover(activity, "Le Petit Quotidien");
        assertEquals(OrderController.class, LaunchedApp.top(router).getClass());

        // the push is done at once; the listening screen's player connection is posted to the main looper, which
        // is left idle here (Robolectric gives its media browser no player service to bind)
        View listenButton = LaunchedApp.top(router).getView().findViewById(R.id.toolbar_listen);
        assertTrue(listenButton.isShown());
        listenButton.performClick();
        RadioListenFragment listen = (RadioListenFragment) LaunchedApp.top(router);
        assertEquals("2001", listen.getArgs().getString("issue_cid"));
        assertTrue(listen.getArgs().getString("issue_date").matches("\\d{8}"));
    }

    /** A title without radio (the stand-in's silenced one): its order screen offers no Listen button. */
    @Test
    public void aTitleWithoutRadioShowsNoListenButton() throws Exception {
        app.server.silence("1002");
        MainActivity activity = app.start();
        LocalStoreHubTest.tapCover(activity, "Evening Courier");
        assertEquals(OrderController.class, LaunchedApp.top(activity.getRouter()).getClass());
        assertEquals(View.GONE, LaunchedApp.top(activity.getRouter()).getView().findViewById(R.id.toolbar_listen).getVisibility());
    }

    /**
     * A read issue whose download stopped on a failed part: its cover in the catalogue opens its order screen, whose
     * bar (on a 320 dp phone, inside the screen) asks, tapped, to download it again; yes downloads it again.
     */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w320dp-h640dp-port")
    public void aReadIssueWhoseDownloadFailedIsDownloadedAgainFromItsOrderScreensBar() throws Exception {
        MainActivity activity = app.start();
        com.evsanor.pressreader.android.core.downloading.DownloadService downloads =
                LaunchedApp.bindDownloads((Activity) activity);
        app.server.failOnce("pages");
        MyLibraryItem item = LaunchedApp.libraryIssue("2001");
        StandInRule.await(() -> !app.server.failOnce.contains("pages") && !item.isDownloading());
        item.markViewed(true);
        LocalStoreHubTest.tapCover(activity, "Le Petit Quotidien");
        View bar = LaunchedApp.top(activity.getRouter()).getView().findViewById(R.id.order_download_progress);
        StandInRule.await(() -> bar.isShown() && bar.getWidth() > 0);
        // the screen scrolled down to it, as a user scrolls
        ((android.widget.ScrollView) bar.getParent().getParent()).fullScroll(View.FOCUS_DOWN);
        ShadowLooper.idleMainLooper();
        android.graphics.Rect at = new android.graphics.Rect();
        assertTrue(bar.getGlobalVisibleRect(at) && at.width() == bar.getWidth()
                && at.right <= 320 * bar.getResources().getDisplayMetrics().density);

        bar.performClick();
        AlertDialog question = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(((Activity) activity).getString(R.string.redownload_issue),
                ((android.widget.TextView) question.findViewById(android.R.id.message)).getText().toString());
        question.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandInRule.await(() -> {
            ShadowLooper.idleMainLooper();
            return (item.getStatusFlags() & 1) != 0;
        });
        downloads.onDestroy();
    }
}
