package app.ui.trial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.bluelinelabs.conductor.Router;
import com.bluelinelabs.conductor.RouterTransaction;
import com.evsanor.stlouis.android.hc.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.di.ConfigHolder;
import app.di.MainComponent;
import app.di.MainComponent$Builder;
import app.di.ScreenInfoFactory;
import app.placeholder.Placeholder;
import app.standin.StandInRule;
import app.standin.ThemedActivity;

/** Taking the trial offer asks the service; it answers not eligible, so the trial is refused and billing offered. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TrialDetailsFragmentTest {
    @Rule public StandInRule standIn = new StandInRule();

    @Test
    public void yesAsksForTheTrialAndTheRefusalStands() throws Exception {
        // The account is signed in, and the locator's main component and analytics tracker are
        // set, before the router starts, so they are in place when the screen is attached below.
        standIn.signIn("ann@example.com");
        MainComponent main = new MainComponent(standIn.locator.appModule, new Placeholder(), new ConfigHolder(),
                standIn.locator.frameworkHolder, new ScreenInfoFactory(), new MainComponent$Builder());
        standIn.locator.mainComponent = main;
        standIn.locator.analyticsTracker = main.compositeTrackerProvider.get();
        Router router = ThemedActivity.startRouter();
        ThemedActivity activity = (ThemedActivity) router.getActivity();
        TrialDetailsFragment screen = new TrialDetailsFragment();
        router.setRoot(RouterTransaction.with(screen));

        screen.getView().findViewById(R.id.btn_yes).performClick();
        // The dialog appears only after an asynchronous answer, so the test polls until the latest
        // dialog is a showing AlertDialog before casting it.
        StandInRule.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The message is compared through the string resource rather than literal text.
        assertEquals(activity.getString(R.string.trial_error_eligibility),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }
}
