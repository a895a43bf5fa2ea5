/*
 * Drives three licence refusals end to end from My Library: an issue whose licence has already
 * expired, an issue opened once and then seen with the clock set back, and an unpaid account's
 * delivered issue of a paid title. Each test signs in, binds the download service, places an issue
 * in the library, opens the My Library tab, waits for the first shown ThumbnailView and taps it.
 * The refusal is read from the latest dialog's message or from a toast, and where checked, no
 * activity is started by the refused tap. Two helpers poll for the dialog's text and the thumbnail
 * view.
 */
package app.core.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evsanor.pressreader.android.v2.thumbnail.view.ThumbnailView;
import com.evsanor.stlouis.android.hc.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.reader.common.core.activity.MainActivity;
import app.standin.LaunchedApp;
import app.standin.StandInRule;

/** The download licence's check on opening an issue from My Library. */
@RunWith(RobolectricTestRunner.class)
public class LicenseCheckerTest {
    @Rule public LaunchedApp launched = new LaunchedApp();

    /** An issue whose licence ran out, tapped in My Library: its renewal is asked for, refused, and the user reads why. */
    @Test
    public void anExpiredIssueTappedInMyLibraryShowsTheRefusedRenewal() throws Exception {
        MainActivity main = launched.startSignedIn("licence@example.com");
        launched.server.setPaid("licence@example.com", true);
        // Licences granted for -1 days make this issue's licence already expired by the time it is
        // tapped.
        launched.server.setLicenceDays(-1);
        Activity activity = (Activity) main;
        LaunchedApp.bindDownloads(activity);
        LaunchedApp.libraryIssue("2001");
        activity.findViewById(R.id.tab_my_library).findViewById(R.id.root_view).performClick();
        View[] thumbnail = {null};
        StandInRule.await(() -> (thumbnail[0] = find(activity.getWindow().getDecorView())) != null);
        assertTrue(thumbnail[0].isShown());
        // Drains any activity start left from the launch, so the assertNull after the tap sees
        // only what the tap itself started.
        Shadows.shadowOf(activity).getNextStartedActivity();

        thumbnail[0].performClick();
        StandInRule.await(() -> message() != null && !message().isEmpty());

        assertEquals("The licence of this issue cannot be renewed", message());
        assertNull(Shadows.shadowOf(activity).getNextStartedActivity());
        // its OK button reads on the dialog's white: its text is dark and the button draws no fill of its own
        android.widget.Button ok = ShadowDialog.getLatestDialog().findViewById(android.R.id.button1);
        assertTrue(ok.isShown());
        // The button's text colour has to reach a contrast ratio of at least 4.5 against white.
        assertTrue(androidx.core.graphics.ColorUtils.calculateContrast(ok.getCurrentTextColor(), android.graphics.Color.WHITE) >= 4.5);
        // The background tint's alpha at the button's current state must be 0; the fallback of 0
        // given to getColorForState also passes when no tint matches that state.
        assertEquals(0, android.graphics.Color.alpha(ok.getBackgroundTintList().getColorForState(ok.getDrawableState(), 0)));
    }

    /** An issue opened records the time; a clock set back before it sends the next open to the renewal, which is refused. */
    @Test
    public void aClockSetBackAfterAnOpenedIssueShowsTheRefusedRenewal() throws Exception {
        MainActivity main = launched.startSignedIn("clock@example.com");
        launched.server.setPaid("clock@example.com", true);
        Activity activity = (Activity) main;
        LaunchedApp.bindDownloads(activity);
        app.library.sync.MyLibraryItem issue = LaunchedApp.libraryIssue("2001");
        StandInRule.await(() -> (issue.getStatusFlags() & 1) != 0);
        activity.findViewById(R.id.tab_my_library).findViewById(R.id.root_view).performClick();
        View[] thumbnail = {null};
        StandInRule.await(() -> (thumbnail[0] = find(activity.getWindow().getDecorView())) != null);
        Shadows.shadowOf(activity).getNextStartedActivity();
        long before = System.currentTimeMillis();
        thumbnail[0].performClick();
        android.content.Intent[] opens = {null};
        StandInRule.await(() -> (opens[0] = Shadows.shadowOf(activity).getNextStartedActivity()) != null);
        // Setting up the started NewspaperView is what the check on the "lasttime" preference
        // below relies on; before was taken ahead of the tap, so a time recorded by this open is
        // at least before.
        org.robolectric.Robolectric.buildActivity(com.evsanor.pressreader.android.NewspaperView.class, opens[0]).setup();
        android.content.SharedPreferences lastTime = activity.getSharedPreferences("lasttime", 0);
        assertTrue(lastTime.getLong("_", 0) >= before);

        // the clock set back an hour: the time recorded is an hour ahead of it
        lastTime.edit().putLong("_", lastTime.getLong("_", 0) + 3600000).commit();
        thumbnail[0].performClick();
        StandInRule.await(() -> message() != null && !message().isEmpty());

        assertEquals("The licence of this issue cannot be renewed", message());
        assertNull(Shadows.shadowOf(activity).getNextStartedActivity());
    }

    /** An unpaid account's auto-delivered issue of a paid title, tapped in My Library: the service refuses its licence, and the user reads that. */
    @Test
    public void anUnpaidDeliveredIssueTappedInMyLibraryShowsTheRefusedLicence() throws Exception {
        MainActivity main = launched.startSignedIn("unpaid@example.com");
        Activity activity = (Activity) main;
        LaunchedApp.bindDownloads(activity);
        LaunchedApp.libraryIssue("1002");
        activity.findViewById(R.id.tab_my_library).findViewById(R.id.root_view).performClick();
        View[] thumbnail = {null};
        StandInRule.await(() -> (thumbnail[0] = find(activity.getWindow().getDecorView())) != null);

        thumbnail[0].performClick();
        // This refusal is awaited as a toast rather than a dialog, and a shown count of 1 means it
        // was reported exactly once.
        StandInRule.await(() -> org.robolectric.shadows.ShadowToast.getLatestToast() != null);

        assertEquals(activity.getString(R.string.error_request_access_result_102), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(1, org.robolectric.shadows.ShadowToast.shownToastCount());
    }

    /**
     * Returns null when there is no dialog, it is not showing, or it has no message view; the
     * awaits poll it until a non-empty message appears.
     */
    private static String message() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView text = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(android.R.id.message);
        return text == null ? null : text.getText().toString();
    }

    /**
     * Searches depth-first in child order for the first ThumbnailView that is shown, returning
     * null while none is visible so the awaits retry until the library has drawn its thumbnails.
     */
    private static View find(View view) {
        if (view instanceof ThumbnailView && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
