/*
 * Adds the general settings to a bare preference screen and checks that each entry stores the
 * user's pick and shows it as its summary. The entries covered are the start screen, the cleanup
 * period, the storage path and the clearing of cached data. Setup creates the ServiceLocator and
 * NewsApi before building the activity and screen. Helpers find an entry by its title, open its
 * dialog by calling its click listener directly, and click a list row. After each click they drain
 * the main looper, so the choice is applied before the test asserts.
 */
package app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceManager;
import androidx.preference.PreferenceScreen;

import com.evsanor.stlouis.android.hc.R;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.ads.slot.EmptyAdSlot;
import app.deviceid.UserSettings;
import app.di.FrameworkHolder;
import app.di.ServiceLocator;
import app.features.NewsApi;
import app.standin.ThemedActivity;

/** The general settings: each entry stores what the user picks and shows it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class GeneralSettingsTest {

    private ThemedActivity activity;
    private UserSettings userSettings;
    private PreferenceScreen screen;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        // The locator must exist before UserSettings is read through ServiceLocator.getInstance on
        // the next lines.
        ServiceLocator.create(context, new FrameworkHolder(new EmptyAdSlot()));
        NewsApi.initialize(context);
        userSettings = ServiceLocator.getInstance().getUserSettings();
        activity = ThemedActivity.start();
        screen = new PreferenceManager(activity).createPreferenceScreen(activity);
        GeneralSettingsFragment.populateSettings(activity, screen);
    }

    /**
     * Looks an entry up by its visible title, for entries the tests do not find by key, and throws
     * an AssertionError naming the title when no entry matches.
     */
    private Preference titled(CharSequence title) {
        for (int i = 0; i < screen.getPreferenceCount(); i++) {
            // contentEquals compares characters, so the match works whatever CharSequence type the
            // title is.
            if (title.toString().contentEquals(screen.getPreference(i).getTitle())) {
                return screen.getPreference(i);
            }
        }
        throw new AssertionError("no entry " + title);
    }

    private static AlertDialog clickAndGetDialog(Preference preference) {
        // The listener is called directly because the screen is not attached to any view that
        // could be clicked.
        preference.getOnPreferenceClickListener().onPreferenceClick(preference);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void pickRow(AlertDialog dialog, int row) {
        ListView list = dialog.getListView();
        // getView builds a real row, so performItemClick gets a view; the row index is used as
        // both position and id.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        // Runs the work the click posted to the main looper, so the stored value and summary are
        // updated before the assertions.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startScreenChoiceIsStored() {
        ListPreference startScreen = (ListPreference) screen.findPreference("user_start_activity");
        // The value "LocalStore" is stored as given, and the summary becomes the translated title
        // of the local store screen.
        startScreen.callChangeListener("LocalStore");
        assertEquals("LocalStore", userSettings.getStartActivity());
        assertEquals(activity.getString(R.string.local_store_title), startScreen.getSummary());
    }

    @Test
    public void cleanupChoiceIsStoredAndShown() {
        Preference cleanup = titled(activity.getString(R.string.pref_cleanup));
        // Row 2 of the cleanup list stores 7 days, and the summary is keep_back_issues formatted
        // with 7.
        pickRow(clickAndGetDialog(cleanup), 2);
        assertEquals(7, userSettings.getCleanupDays());
        assertEquals(activity.getString(R.string.keep_back_issues, 7), cleanup.getSummary());
    }

    @Test
    public void defaultStorageChoiceResetsThePath() {
        // A non-default path is set first, so resetting it to the default can be seen.
        userSettings.setStoragePath(new File(activity.getCacheDir(), "issues"));
        Preference storagePath = new Preference(activity, null);
        // A free-standing Preference gets the StoragePathListener. Picking row 0 must clear the
        // stored path to null and show the default storage label.
        pickRow(clickAndGetDialog(withListener(storagePath, new StoragePathListener(activity))), 0);
        assertNull(userSettings.storagePath);
        assertEquals(activity.getString(R.string.default_storage), storagePath.getSummary());
    }

    @Test
    public void clearCacheDeletesTheCachedFilesAndKeepsTheDownloads() throws Exception {
        File data = new File(activity.getCacheDir(), "cached.bin");
        assertTrue(data.createNewFile());
        // A file under the files directory's issue folder stands for a downloaded page and must
        // survive the clearing.
        File download = new File(activity.getFilesDir(), "issue/100120240101/page1.jpg");
        assertTrue(download.getParentFile().mkdirs() && download.createNewFile());
        AlertDialog dialog = clickAndGetDialog(withListener(new Preference(activity, null), new ClearDataDialogListener(activity)));
        // Only the first option is checked before confirming; afterwards the cache file must be
        // gone while the download stays.
        dialog.getListView().setItemChecked(0, true);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertFalse(data.exists());
        assertTrue(download.exists());
    }

    /**
     * Returns the same preference, so it can be passed straight to clickAndGetDialog.
     */
    private static Preference withListener(Preference preference, Preference.OnPreferenceClickListener listener) {
        preference.setOnPreferenceClickListener(listener);
        return preference;
    }
}
