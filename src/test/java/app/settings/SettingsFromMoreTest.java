package app.settings;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.bluelinelabs.conductor.Router;
import com.evsanor.stlouis.android.hc.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.di.ServiceLocator;
import app.fragments.webviewer.SettingsController;
import app.reader.common.core.activity.MainActivity;
import app.standin.LaunchedApp;
import app.standin.StandInRule;

/**
 * The settings as the running app opens them: More's Settings button puts SettingsController on the page
 * router, whose side menu (SettingsMenuFragment) opens each section in the detail pane; More's Feedback
 * button and the information section's feedback entry write the feedback mail. Entries that this edition's
 * settings (res/values/settings.xml) switch off are switched on in the test that uses them.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsFromMoreTest {
    @Rule public LaunchedApp launched = new LaunchedApp();

    private static Router openMore(MainActivity main) {
        ((Activity) main).findViewById(R.id.tab_more).findViewById(R.id.root_view).performClick();
        ShadowLooper.idleMainLooper();
        return main.getRouter();
    }

    private static FragmentActivity openSettings(MainActivity main) {
        Router router = openMore(main);
        LaunchedApp.top(router).getView().findViewById(R.id.button_settings).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(SettingsController.class, LaunchedApp.top(router).getClass());
        return (FragmentActivity) main;
    }

    private static Fragment fragmentAt(FragmentActivity activity, int id) {
        return activity.getSupportFragmentManager().findFragmentById(id);
    }

    /** Taps the menu's row of the given section id; the section the detail pane then shows. */
    private static PreferenceFragmentCompat openSection(FragmentActivity activity, int section) {
        ListView menu = (ListView) fragmentAt(activity, R.id.settings_fragment_menu).getView();
        int row = -1;
        int[] ids = SettingsController.Companion.getSectionIds();
        for (int i = 0; i < ids.length; i++) {
            row = ids[i] == section ? i : row;
        }
        assertTrue("no menu row for section " + section, row >= 0);
        menu.performItemClick(menu.getAdapter().getView(row, null, menu), row, row);
        ShadowLooper.idleMainLooper();
        return (PreferenceFragmentCompat) fragmentAt(activity, R.id.settings_fragment_container);
    }

    private static Intent lastStarted(Activity activity) {
        Intent last = null;
        for (Intent next = Shadows.shadowOf(activity).getNextStartedActivity(); next != null;
                next = Shadows.shadowOf(activity).getNextStartedActivity()) {
            last = next;
        }
        return last;
    }

    @Test
    public void theMenuOpensGeneralFirstThenTheTappedSection() throws Exception {
        FragmentActivity activity = openSettings(launched.start());
        assertTrue(fragmentAt(activity, R.id.settings_fragment_container) instanceof GeneralSettingsFragment);

        PreferenceFragmentCompat reading = openSection(activity, 2);
        assertTrue(reading instanceof ReadingPreferencesFragment);
        // this edition's reading entries (smart zoom, smart flow, device voice, full screen, highlights, sleep)
        assertTrue(reading.getPreferenceScreen().getPreferenceCount() >= 6);
        PreferenceFragmentCompat publishers = openSection(activity, 5);
        assertTrue(publishers instanceof ForPublishersFragment);
        // the tapped section takes the detail pane's place: the sections do not stack
        assertEquals(1, ((android.view.ViewGroup) activity.findViewById(R.id.settings_fragment_container)).getChildCount());
        // the section's view goes to the trackers the start composed (the log tracker among them)
        assertTrue(org.robolectric.shadows.ShadowLog.getLogsForTag("Analytics").stream()
                .anyMatch(log -> log.msg.equals("screen_PR_Settings ForPublisher")));

        Preference entry = publishers.getPreferenceScreen().getPreference(0);
        entry.performClick();
        Intent chooser = lastStarted(activity);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertArrayEquals(new String[]{activity.getString(R.string.publishing_email)}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
    }

    /** Settings' toolbar names the screen, and its back button leaves it for More. */
    @Test
    public void theSettingsToolbarNamesTheScreenAndItsBackButtonLeavesIt() throws Exception {
        MainActivity main = launched.start();
        openSettings(main);
        androidx.appcompat.widget.Toolbar toolbar = LaunchedApp.top(main.getRouter()).getView().findViewById(R.id.toolbar);
        assertEquals(((Activity) main).getString(R.string.more_settings), toolbar.getTitle().toString());
        android.view.View back = null;
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            back = toolbar.getChildAt(i) instanceof android.widget.ImageButton ? toolbar.getChildAt(i) : back;
        }

        back.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(app.home.MoreController.class, LaunchedApp.top(main.getRouter()).getClass());
    }

    /** General's "Show tips", answered Yes, forgets the tips the reader has seen (as the reader's overlay records them), so they show again. */
    @Test
    public void generalsShowTipsShowsTheSeenTipsAgain() throws Exception {
        MainActivity main = launched.start();
        app.deviceid.UserSettings settings = ServiceLocator.getInstance().getUserSettings();
        String tip = "newspaper_view_highlight_invisibility";
        settings.messagePreferences.edit().putBoolean(tip, true).apply();
        FragmentActivity activity = openSettings(main);
        PreferenceFragmentCompat general = (PreferenceFragmentCompat) fragmentAt(activity, R.id.settings_fragment_container);

        Preference tips = null;
        for (int i = 0; i < general.getPreferenceScreen().getPreferenceCount(); i++) {
            Preference entry = general.getPreferenceScreen().getPreference(i);
            tips = GeneralSettingsFragment.getTipsText(activity).contentEquals(entry.getTitle()) ? entry : tips;
        }
        tips.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        java.util.List<String> toShow = new java.util.ArrayList<>();
        settings.removeShownTips(toShow, new String[]{tip});
        assertEquals(java.util.Collections.singletonList(tip), toShow);
    }

    /** The general section's storage entry stores the picked storage volume. */
    @Test
    public void aPickedStorageVolumeIsStoredAndShown() throws Exception {
        FragmentActivity activity = openSettings(launched.start());
        Preference storage = titled((PreferenceFragmentCompat) fragmentAt(activity, R.id.settings_fragment_container), R.string.data_storage_path);

        storage.performClick();
        ListView volumes = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        volumes.performItemClick(volumes.getAdapter().getView(1, null, volumes), 1, 1);
        ShadowLooper.idleMainLooper();

        java.io.File picked = new java.io.File(activity.getExternalFilesDirs(null)[0], app.core.dialogs.BuildFlags.STORAGE_SUBDIR);
        assertEquals(picked, ServiceLocator.getInstance().getUserSettings().storagePath);
        // the volume's folder is the app's already: its path is not repeated under it
        assertEquals(picked.getPath().indexOf("Android/data"), picked.getPath().lastIndexOf("Android/data"));
        assertEquals(picked.getAbsolutePath(), storage.getSummary());
    }

    /** General's Auto-delivery and Storage checkboxes keep what the user ticks. */
    @Test
    public void generalsAutoDeliveryAndStorageCheckboxesKeepWhatIsTicked() throws Exception {
        PreferenceFragmentCompat general = (PreferenceFragmentCompat) fragmentAt(openSettings(launched.start()), R.id.settings_fragment_container);

        titled(general, R.string.pref_ixnotor).performClick();
        titled(general, R.string.pref_storage).performClick();

        assertTrue(ServiceLocator.getInstance().getUserSettings().isIxnoTor());
        assertTrue(ServiceLocator.getInstance().getUserSettings().isStorageEnabled());
    }

    private static Preference titled(PreferenceFragmentCompat section, int title) {
        Preference found = null;
        for (int i = 0; i < section.getPreferenceScreen().getPreferenceCount(); i++) {
            Preference entry = section.getPreferenceScreen().getPreference(i);
            found = section.getString(title).contentEquals(entry.getTitle()) ? entry : found;
        }
        return found;
    }

    /**
     * The general section's data management (in a debuggable build): "cache and downloads" deletes the files
     * and empties My Library.
     */
    @Test
    public void clearingCacheAndDownloadsEmptiesTheLibrary() throws Exception {
        MainActivity main = launched.start();
        Activity activity = (Activity) main;
        activity.getApplicationInfo().flags |= android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE;
        com.evsanor.pressreader.android.core.downloading.DownloadService downloads = LaunchedApp.bindDownloads(activity);
        com.evsanor.pressreader.android.core.Service service = ServiceLocator.getInstance().getServiceManager().getCurrentService();
        new app.ixnotor.service.OrderCreator().createOrder("2001", false, service);
        ServiceLocator.getInstance().getLibrary().syncWithServer(service, new java.util.ArrayList<>(), new java.util.ArrayList<>());
        assertEquals(1, ServiceLocator.getInstance().getLibrary().getItemsCopy().size());
        java.io.File cached = new java.io.File(activity.getCacheDir(), "cached.bin");
        assertTrue(cached.createNewFile());

        PreferenceFragmentCompat general = (PreferenceFragmentCompat) fragmentAt(openSettings(main), R.id.settings_fragment_container);
        titled(general, R.string.pref_application_data_management).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getListView().setItemChecked(1, true);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        StandInRule.await(() -> ServiceLocator.getInstance().getLibrary().getItemsCopy().isEmpty());
        assertTrue(ServiceLocator.getInstance().getLibrary().getItemsCopy().isEmpty());
        assertTrue(!cached.exists());
        downloads.onDestroy();
        activity.getApplicationInfo().flags &= ~android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE;
    }

    /** The hotspot section's toggle switches the user's hotzone access on at the service; the section opened again shows it on. */
    @Test
    public void theHotspotToggleSwitchesHotzoneAccessOn() throws Exception {
        FragmentActivity activity = openSettings(launched.startSignedIn("hot@example.com"));
        PreferenceFragmentCompat hotspots = openSection(activity, 3);
        assertTrue(hotspots instanceof HotspotSettingsFragment);

        titled(hotspots, R.string.hot_zone).performClick();
        StandInRule.await(() -> launched.server.hotzone("hot@example.com"));

        assertTrue(((androidx.preference.CheckBoxPreference) titled(hotspots, R.string.hot_zone)).isChecked());
        assertTrue(launched.server.hotzone("hot@example.com"));
        // the section's toggle shows what the service last told the hotzone controller
        StandInRule.await(() -> ServiceLocator.getInstance().getHotzoneController().enabled);
        openSection(activity, 2);
        assertTrue(((androidx.preference.CheckBoxPreference) titled(openSection(activity, 3), R.string.hot_zone)).isChecked());
    }

    /** A hotspot toggle the service never takes (it is unreachable) is put back, and the user is told. */
    @Test
    public void aFailedHotspotToggleIsPutBack() throws Exception {
        FragmentActivity activity = openSettings(launched.startSignedIn("hot@example.com"));
        PreferenceFragmentCompat hotspots = openSection(activity, 3);
        launched.server.stop();

        titled(hotspots, R.string.hot_zone).performClick();
        StandInRule.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);

        assertTrue(!((androidx.preference.CheckBoxPreference) titled(hotspots, R.string.hot_zone)).isChecked());
    }

    @Test
    public void aSignedInUserHasTheDebugSection() throws Exception {
        FragmentActivity activity = openSettings(launched.startSignedIn("debug@example.com"));

        PreferenceFragmentCompat debug = openSection(activity, 6);

        assertTrue(debug instanceof DebugSettingsFragment);
        assertEquals("Enable debug mode", debug.getPreferenceScreen().getPreference(0).getTitle());
    }

    @Test
    public void moresFeedbackButtonWritesTheFeedbackMail() throws Exception {
        MainActivity main = launched.start();
        Router router = openMore(main);
        lastStarted((Activity) main);

        LaunchedApp.top(router).getView().findViewById(R.id.button_feedback).performClick();

        Intent mail = lastStarted((Activity) main);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("mailto:", mail.getSelector().getDataString());
        assertArrayEquals(new String[]{"feedback@example.com"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("Technical Log files: No logs provided"));
    }

    /** Quick taps on Information's version unlock the debug section: the screen is made anew with it in the menu, which opens it. */
    @Test
    public void tapsOnTheVersionUnlockTheDebugSection() throws Exception {
        InformationFragment.informationShown = false;
        org.robolectric.android.controller.ActivityController<com.evsanor.pressreader.android.oem.Main> main = launched.launch();
        PreferenceFragmentCompat information = openSection(openSettings(main.get()), 4);
        Preference version = titled(information, R.string.pref_version);
        for (int i = 0; i < 3; i++) {
            version.performClick();
        }
        ShadowLooper.idleMainLooper();

        assertTrue(InformationFragment.informationShown);
        assertEquals(6, SettingsController.Companion.getSectionIds()[SettingsController.Companion.getSectionIds().length - 1]);
        assertTrue(openSection(main.get(), 6) instanceof DebugSettingsFragment);
        InformationFragment.informationShown = false;
    }

    /**
     * The information section (on where the app's settings enable it): its feedback entry asks about the
     * logs; No gathers them (ExportLogsClickListener). The host has no logcat, so the gathering fails and
     * the mail goes without a log reference.
     */
    @Test
    public void informationsFeedbackWithoutLogsStillWritesTheMail() throws Exception {
        FragmentActivity activity = openSettings(launched.start());
        PreferenceFragmentCompat information = openSection(activity, 4);
        assertTrue(information instanceof InformationFragment);
        lastStarted(activity);

        information.getPreferenceScreen().getPreference(0).performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        Intent[] mail = {null};
        StandInRule.await(() -> (mail[0] = mail[0] != null ? mail[0] : lastStarted(activity)) != null);
        assertEquals(Intent.ACTION_SEND, mail[0].getAction());
        assertTrue(mail[0].getStringExtra(Intent.EXTRA_TEXT).contains("Technical Log files: No logs provided"));
    }
}
