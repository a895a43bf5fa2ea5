/*
 * Launches the main activity, opens the More tab and its About button, and checks the About
 * screen's version line and its privacy policy button, whose click starts an activity for the
 * privacy_policy_url string. It then clears InformationFragment's static informationShown flag,
 * taps the version three times, and expects the flag to be set and a SettingsController on top of
 * the router. The main looper is idled after each navigation click, so the router's transactions
 * have run before the top controller is read.
 */
package app.fragments.webviewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.bluelinelabs.conductor.Router;
import com.evsanor.stlouis.android.hc.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.reader.common.core.activity.MainActivity;
import app.settings.InformationFragment;
import app.standin.LaunchedApp;

/** More's About screen: its version line, and three quick taps on it open the settings' information section. */
@RunWith(RobolectricTestRunner.class)
public class AboutFragmentTest {
    @Rule public LaunchedApp launched = new LaunchedApp();

    @Test
    public void threeTapsOnTheVersionOpenTheInformationSection() throws Exception {
        MainActivity main = launched.start();
        Activity activity = (Activity) main;
        activity.findViewById(R.id.tab_more).findViewById(R.id.root_view).performClick();
        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.button_about).performClick();
        ShadowLooper.idleMainLooper();
        Router router = main.getRouter();
        assertTrue(LaunchedApp.top(router) instanceof AboutFragment);
        View about = LaunchedApp.top(router).getView();
        TextView version = about.findViewById(R.id.version);
        // The expected version text is the pref_version string, a space, and 6.3.
        assertEquals(activity.getString(R.string.pref_version) + " 6.3", version.getText().toString());
        // the privacy policy's button opens its page (the setting privacy_policy_url)
        TextView privacy = about.findViewById(R.id.button_privacy_policy);
        assertTrue(privacy.getText().length() > 0);
        privacy.performClick();
        assertEquals(activity.getString(R.string.privacy_policy_url),
                org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity().getDataString());

        // The flag is static, so it is cleared first; otherwise a value left by an earlier test
        // could make the assertion pass.
        InformationFragment.informationShown = false;
        // The three clicks run back to back without idling the looper, and a single idle
        // afterwards lets the resulting navigation run.
        for (int i = 0; i < 3; i++) {
            version.performClick();
        }
        ShadowLooper.idleMainLooper();

        assertTrue(InformationFragment.informationShown);
        assertEquals(SettingsController.class, LaunchedApp.top(router).getClass());
    }
}
