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
        launched.server.setLicenceDays(-1);
        Activity activity = (Activity) main;
        LaunchedApp.bindDownloads(activity);
        LaunchedApp.libraryIssue("2001");
        activity.findViewById(R.id.tab_my_library).findViewById(R.id.root_view).performClick();
        View[] thumbnail = {null};
        StandInRule.await(() -> (thumbnail[0] = find(activity.getWindow().getDecorView())) != null);
        assertTrue(thumbnail[0].isShown());
        Shadows.shadowOf(activity).getNextStartedActivity();

        thumbnail[0].performClick();
        StandInRule.await(() -> message() != null && !message().isEmpty());

        assertEquals("The licence of this issue cannot be renewed", message());
        assertNull(Shadows.shadowOf(activity).getNextStartedActivity());
        // its OK button reads on the dialog's white: its text is dark and the button draws no fill of its own
        android.widget.Button ok = ShadowDialog.getLatestDialog().findViewById(android.R.id.button1);
        assertTrue(ok.isShown());
        assertTrue(androidx.core.graphics.ColorUtils.calculateContrast(ok.getCurrentTextColor(), android.graphics.Color.WHITE) >= 4.5);
        assertEquals(0, android.graphics.Color.alpha(ok.getBackgroundTintList().getColorForState(ok.getDrawableState(), 0)));
    }

    private static String message() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView text = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(android.R.id.message);
        return text == null ? null : text.getText().toString();
    }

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
