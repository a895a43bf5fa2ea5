/*
 * Drives the reading section's entries and the information section's version entry against a real
 * ServiceLocator, and checks that each user choice reaches UserSettings and its SharedPreferences.
 * Each reading test switches on the option it needs in the app settings before
 * ReadingPreferencesFragment.addPreferences builds the entries. It then finds an entry by its
 * title and fires its change or click listener by hand. The version test saves and restores
 * InformationFragment's static informationShown flag, because a static field keeps its value from
 * one test to the next.
 */
package app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Looper;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.CheckBoxPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceManager;
import androidx.preference.PreferenceScreen;

import com.evsanor.stlouis.android.hc.R;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.ads.slot.EmptyAdSlot;
import app.deviceid.AppSettings;
import app.deviceid.UserSettings;
import app.di.FrameworkHolder;
import app.di.ServiceLocator;
import app.features.NewsApi;
import app.standin.ThemedActivity;

/** The reading settings, and the version entry that unlocks the debug ones. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ReadingSettingsTest {

    private ThemedActivity activity;
    private UserSettings userSettings;
    /**
     * Made anew in setUp for each test, and empty until a test adds entries to it.
     */
    private PreferenceScreen screen;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        ServiceLocator.create(context, new FrameworkHolder(new EmptyAdSlot()));
        NewsApi.initialize(context);
        // Kept so the tests can read back what the entries stored, both in its fields and in its
        // preferences.
        userSettings = ServiceLocator.getInstance().getUserSettings();
        activity = ThemedActivity.start();
        screen = new PreferenceManager(activity).createPreferenceScreen(activity);
    }

    /**
     * Returns the first top-level entry whose title has the same characters as the given text, so
     * a String and a styled CharSequence still match. It fails the test with an AssertionError
     * when no entry matches.
     */
    private Preference titled(CharSequence title) {
        for (int i = 0; i < screen.getPreferenceCount(); i++) {
            if (title.toString().contentEquals(screen.getPreference(i).getTitle())) {
                return screen.getPreference(i);
            }
        }
        throw new AssertionError("no entry " + title);
    }

    @Test
    public void fullScreenToggleIsStored() {
        AppSettings.SettingsOption options = ServiceLocator.getInstance().getAppSettings().getSettingsOption();
        // Set before addPreferences, so the entries are built with full screen switched on.
        options.setFullscreenEnabled(true);
        ReadingPreferencesFragment.addPreferences(activity, screen);
        // callChangeListener only runs the entry's change listener and does not tick the checkbox
        // itself. The test expects the full-screen choice to land in singleTapZoom and in the
        // "single_tap_zoom" key.
        titled(activity.getString(R.string.full_sreen_setting)).callChangeListener(true);
        assertTrue(userSettings.singleTapZoom);
        assertTrue(userSettings.preferences.getBoolean("single_tap_zoom", false));
    }

    @Test
    public void postponeSleepChoiceIsStored() {
        ServiceLocator.getInstance().getAppSettings().getSettingsOption().setPostponeSleepEnabled(true);
        ReadingPreferencesFragment.addPreferences(activity, screen);
        Preference postpone = titled(activity.getString(R.string.postpone_sleep));
        postpone.getOnPreferenceClickListener().onPreferenceClick(postpone);
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Clicks the third row (index 2) of the dialog's list, with both position and id set to 2.
        // The row's view comes from the adapter because performItemClick takes one.
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        // Runs whatever the click posted to the main looper, so the value is stored before it is
        // read.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // Row 2 must store postponeSleepValues[2] under "postpone_sleep" and show
        // postponeSleepLabels()[2] as the summary. Joining the label to "" makes it a String to
        // compare with the summary.
        assertEquals(UserSettings.postponeSleepValues[2], userSettings.preferences.getLong("postpone_sleep", 0));
        assertEquals("" + userSettings.postponeSleepLabels()[2], postpone.getSummary());
    }

    @Test
    public void threeQuickTapsOnTheVersionUnlockDebug() {
        // The flag's starting value is saved, and three taps are expected to flip it rather than
        // simply set it to true. The last line puts it back so later tests start from the same
        // state.
        boolean shown = InformationFragment.informationShown;
        InformationFragment.populateInformation(activity, screen);
        Preference version = titled(activity.getString(R.string.pref_version));
        for (int i = 0; i < 3; i++) {
            version.getOnPreferenceClickListener().onPreferenceClick(version);
        }
        assertEquals(!shown, InformationFragment.informationShown);
        InformationFragment.informationShown = shown;
    }
}
