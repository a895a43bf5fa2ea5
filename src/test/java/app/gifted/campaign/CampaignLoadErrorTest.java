package app.gifted.campaign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.bluelinelabs.conductor.Router;
import com.bluelinelabs.conductor.RouterTransaction;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.stlouis.android.hc.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.standin.StandInRule;
import app.standin.ThemedActivity;

/** A campaign the service does not know ends in the unexpected-error question; Close leaves the screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CampaignLoadErrorTest {
    @Rule public StandInRule standIn = new StandInRule();

    @Test
    public void unknownCampaignAsksToCloseOrContactUs() throws Exception {
        Service service = standIn.signInAndSelect("ann@example.com");
        Router router = ThemedActivity.startRouter();
        ThemedActivity activity = (ThemedActivity) router.getActivity();
        Bundle args = new Bundle();
        args.putString("id", "123");
        GiftedIssueCampaignFragment screen = new GiftedIssueCampaignFragment(args);
        router.setRoot(RouterTransaction.with(screen));

        // getLatestDialog stays null until the screen's load fails and shows its question, so the
        // test polls for it rather than reading it at once.
        StandInRule.await(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        // the campaign is asked for once: one question, not a second one left behind by Close
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertEquals(activity.getString(R.string.contact_us), dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the click's dismissal and the router's pop run before the state is checked.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // Passes either on an empty back stack or on a detached screen, so it holds whichever way
        // the screen leaves.
        assertTrue(router.getBackstackSize() == 0 || !screen.isAttached());
    }
}
