/*
 * Builds the General settings screen in code rather than from XML. populateSettings creates each
 * preference, reads its current state from the user and app settings reached through
 * ServiceLocator, and adds it to the group only when the feature or build flags allow it. Change
 * and click listeners write new values straight back to those settings, and some open dialogs that
 * hand the choice to separate listener classes. StorageLocation describes a candidate data folder.
 * CleanupOptions maps cleanup day counts to the labels and indexes used by the single-choice
 * dialog.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.preference.CheckBoxPreference;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceScreen;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.stlouis.android.hc.R;

import java.io.File;

import app.core.dialogs.BuildFlags;
import app.core.dialogs.Holder;
import app.deviceid.AppSettings;
import app.deviceid.UserSettings;
import app.di.ServiceLocator;
import app.features.NewsApi;

/**
 * onCreatePreferences builds the screen through the static helpers, so another host can fill its
 * own PreferenceGroup with the same entries.
 */
public class GeneralSettingsFragment extends androidx.preference.PreferenceFragmentCompat {
    public static final int DEFAULT_INDEX = 0;

    /**
     * A candidate storage folder with its display label. isDefault is never set here;
     * StorageChangeListener reads it to decide whether to store a null path.
     */
    public static class StorageLocation {
        public File primaryPath;
        public File secondaryPath;
        public boolean isDefault;
        public String label;


        public StorageLocation(File primaryPath, File secondaryPath, String label) {
            this.primaryPath = primaryPath;
            this.secondaryPath = secondaryPath;
            this.label = label;
        }

        /**
         * Compares absolute path strings by prefix, so a folder overlaps any folder inside it. For
         * example, /data/app and /data/app/files overlap in either argument order.
         */
        public static boolean pathsOverlap(File path1, File path2) {
            return path1.equals(path2) ||
                    path1.getAbsolutePath().startsWith(path2.getAbsolutePath()) ||
                    path2.getAbsolutePath().startsWith(path1.getAbsolutePath());
        }

        /**
         * Two locations count as equal when any pairing of their primary and secondary paths
         * overlaps, including the crossed pairings. Identical instances return early through
         * Object's identity check.
         */
        @Override
        public boolean equals(Object obj) {
            if (super.equals(obj)) {
                return true;
            }

            StorageLocation rhs = (StorageLocation) obj;
            if (rhs != null) {
                boolean primaryOverlap = pathsOverlap(primaryPath, rhs.primaryPath);
                boolean secondaryOverlap = pathsOverlap(secondaryPath, rhs.secondaryPath);
                boolean diagonalOverlap1 = pathsOverlap(primaryPath, rhs.secondaryPath);
                boolean diagonalOverlap2 = pathsOverlap(secondaryPath, rhs.primaryPath);

                return primaryOverlap || secondaryOverlap || diagonalOverlap1 || diagonalOverlap2;
            }
            return false;
        }
    }

    /**
     * Index 0 of labels is the "Never" entry, and index k (k ≥ 1) is the label for daysOptions[k -
     * 1].
     */
    public static class CleanupOptions {
        public final int[] daysOptions = new int[]{3, 7, 14, 30, 60};
        public final String[] labels;

        public CleanupOptions() {
            // Five day options plus one "Never" slot give six labels.
            labels = new String[daysOptions.length + 1]; //"Never" option

            int labelsIndex = 0;
            labels[labelsIndex++] = ServiceLocator.getInstance().context.getString(R.string.cleanup_never);

            for (int option : daysOptions) {
                labels[labelsIndex++] = ServiceLocator.getInstance().context.getString(R.string.keep_back_issues, option);
            }
        }

        /**
         * Returns the dialog index for a day count. For example, 14 is daysOptions[2], so it
         * returns 3. Any count not in the list, including 0 and negatives, returns DEFAULT_INDEX,
         * which is the "Never" slot.
         */
        public int indexOfDays(int days) {
            int i = 1; //"Never" option label is at zero
            for (int day : daysOptions) {
                if (day == days) {
                    return i;
                }

                i++;
            }
            return DEFAULT_INDEX; //Default: If day option not found (invalid options), default selection is first
        }
    }

    /**
     * Adds the General entries to the group in a fixed order. Each control is shown only if its
     * flag allows it, and it reflects the state stored when this method runs.
     */
    public static void populateSettings(final androidx.fragment.app.FragmentActivity activity, final PreferenceGroup group) {
        AppSettings appSettings = ServiceLocator.getInstance().getAppSettings();

        ListPreference startScreen = new ListPreference(activity, null);
        startScreen.setTitle(activity.getString(R.string.start_screen));
        startScreen.setIconSpaceReserved(false);

        // Fallback default, used when the stored start activity matches none of the offered
        // values.
        String startScreenDefault = "MyLibrary";
        String[] entries;
        String[] values;
        // The Newsfeed choice exists only when the feature flag is on, so entries and values are
        // kept the same length and index-aligned in both branches.
        if (appSettings.getFeatureFlags().isNewsfeedEnabled()) {
            entries = new String[]{
                    activity.getString(R.string.downloaded),
                    activity.getString(R.string.for_you),
                    activity.getString(R.string.local_store_title),
                    activity.getString(R.string.my_publications)};
            values = new String[]{
                    "MyLibrary",
                    "Newsfeed",
                    "LocalStore",
                    "LocalStore|" + NewspaperFilter.Mode.Favorites.toString()};
        } else {
            entries = new String[]{
                    activity.getString(R.string.downloaded),
                    activity.getString(R.string.local_store_title),
                    activity.getString(R.string.my_publications)};
            values = new String[]{
                    "MyLibrary",
                    "LocalStore",
                    "LocalStore|" + NewspaperFilter.Mode.Favorites.toString()};
        }

        // The summary is set only when the stored value matches an offered value. For example, a
        // stored "Newsfeed" with the newsfeed flag off leaves the summary empty.
        String defaultStartActivity = ServiceLocator.getInstance().getUserSettings().getStartActivity();
        for (int i = 0; i < entries.length; i++) {
            if (values[i].equals(defaultStartActivity)) {
                startScreen.setSummary(entries[i]);
                break;
            }
        }

        final String[] entriesCopy = entries;
        final String[] valuesCopy = values;
        // No match means the summary falls back to the Downloaded label and the default stays
        // MyLibrary. Otherwise the stored value becomes the default.
        if (TextUtils.isEmpty(startScreen.getSummary())) {
            startScreen.setSummary(activity.getString(R.string.downloaded));
        } else {
            startScreenDefault = defaultStartActivity;
        }

        startScreen.setKey("user_start_activity");
        startScreen.setEntries(entries);
        startScreen.setEntryValues(values);
        startScreen.setDefaultValue(startScreenDefault);
        startScreen.setDialogTitle(activity.getString(R.string.select_start_screen));
        // Writes the choice to the user settings preferences itself and then maps the value back
        // to its label for the summary.
        startScreen.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                String newValString = (String) newValue;
                SharedPreferences.Editor prefsEditor = ServiceLocator.getInstance().getUserSettings().preferences.edit();
                prefsEditor.putString("user_start_activity", newValString);
                // Choosing a start screen explicitly also resets the ask flag to 0.
                prefsEditor.putInt("user_start_activity_ask", 0);
                prefsEditor.apply();

                for (int i = 0; i < entriesCopy.length; i++) {
                    if (valuesCopy[i].equals(newValString)) {
                        preference.setSummary(entriesCopy[i]);
                        break;
                    }
                }
                // Returning true lets the ListPreference accept and keep the new value as well.
                return true;
            }
        });

        // The start screen control is built in every case but is shown only in non-partner builds.
        if (!appSettings.getAppBuild().isPartnerBuild()) {
            group.addPreference(startScreen);
        }

        Preference getTips = new Preference(activity, null);
        getTips.setTitle(getTipsText(activity));
        getTips.setIconSpaceReserved(false);
        getTips.setSummary(activity.getString(R.string.pref_tips_summary));
        // Opens a yes/no dialog. Both buttons share one Holder, initially false, through their
        // listener classes.
        getTips.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                androidx.fragment.app.FragmentActivity a = activity;
                int defaultIndex = DEFAULT_INDEX;
                Holder<Boolean> cancelled = new Holder<Boolean>(false);
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(a, R.style.Theme_Pressreader_Info_Dialog_Alert);
                builder.setCancelable(true);
                builder.setTitle(getTipsText(a));
                builder.setMessage(a.getString(R.string.dlg_show_tips));
                builder.setPositiveButton(R.string.btn_yes, new OnceOnlyCancelClearListener(a, cancelled));
                builder.setNegativeButton(R.string.btn_no, new OnceOnlyCancelListener(a, cancelled));
                builder.show();
                return true;
            }
        });

        // The tips entry appears only when the settings option enables tips.
        if (appSettings.getSettingsOption().isTipsEnabled()) {
            group.addPreference(getTips);
        }

        Preference cleanup = new Preference(activity, null);
        cleanup.setTitle(R.string.pref_cleanup);
        cleanup.setIconSpaceReserved(false);

        // Values below 1 mean cleanup is off and show "Never". Otherwise the count is formatted
        // in, for example 7 gives the keep_back_issues text with 7. The summary reflects the value
        // read at build time.
        final int keepBackIssues = ServiceLocator.getInstance().getUserSettings().getCleanupDays();
        //Construct right summary
        String backIssuesText = keepBackIssues < 1 ? activity.getString(R.string.cleanup_never)
                : activity.getString(R.string.keep_back_issues, keepBackIssues);
        cleanup.setSummary(backIssuesText);

        cleanup.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(final Preference preference) {

                androidx.fragment.app.FragmentActivity a = activity;
                int defaultIndex = DEFAULT_INDEX;
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(a, R.style.Theme_Pressreader_Info_Dialog_Alert);

                builder.setTitle(R.string.pref_cleanup);
                CleanupOptions cleanupOptions = new CleanupOptions();
                // The preselected row is recomputed from the currently stored days on each click,
                // so it follows changes made after the screen was built. BackIssuesChoiceListener
                // receives the options and the preference to act on a selection.
                builder.setSingleChoiceItems(cleanupOptions.labels,
                        cleanupOptions.indexOfDays(ServiceLocator.getInstance().getUserSettings().getCleanupDays()),
                        new BackIssuesChoiceListener(cleanupOptions, preference, a));

                builder.setNegativeButton(R.string.btn_cancel, new DismissOnlyListener());
                builder.show();
                return true;
            }
        });

        group.addPreference(cleanup);

        Preference storagePath = new Preference(activity, null);
        storagePath.setTitle(R.string.data_storage_path);
        storagePath.setIconSpaceReserved(false);
        // Summary shows the stored path, or the default-storage text when none is set.
        setStoragePathSummary(storagePath);

        storagePath.setOnPreferenceClickListener(new StoragePathListener(activity));

        if (appSettings.getSettingsOption().isDataStoragePathEnabled()) {
            group.addPreference(storagePath);
        }

        CheckBoxPreference dataAccess = new CheckBoxPreference(activity, null);
        dataAccess.setTitle(R.string.pref_dataaccess);
        dataAccess.setIconSpaceReserved(false);
        dataAccess.setSummary(R.string.pref_dataaccess_caption);
        dataAccess.setChecked(ServiceLocator.getInstance().getUserSettings().isDataAccessWifi());
        // Persists the Wi-Fi-only flag directly under "data_access_wifi". The checkbox then keeps
        // the new state because the listener returns true.
        dataAccess.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                ServiceLocator.getInstance().getUserSettings().preferences.edit().putBoolean("data_access_wifi", (boolean) newValue).apply();
                return true;
            }
        });
        group.addPreference(dataAccess);

        CheckBoxPreference ixnoTor = new CheckBoxPreference(activity, null);
        ixnoTor.setTitle(R.string.pref_ixnotor);
        ixnoTor.setIconSpaceReserved(false);
        ixnoTor.setSummary(R.string.pref_ixnotor_caption);
        ixnoTor.setChecked(ServiceLocator.getInstance().getUserSettings().isIxnoTor());
        ixnoTor.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // Goes through the UserSettings setter rather than writing preferences directly.
                ServiceLocator.getInstance().getUserSettings().setIxnoTor((boolean) newValue, true);
                return true;
            }
        });

        // This toggle is shown only when background updates are enabled in the settings options.
        if (appSettings.getSettingsOption().isBackgroundUpdatesEnabled()) {
            group.addPreference(ixnoTor);
        }

        // The storage toggle exists only in non-production builds.
        if (!BuildFlags.PRODUCTION) {
            CheckBoxPreference storage = new CheckBoxPreference(activity, null);
            storage.setTitle(R.string.pref_storage);
            storage.setIconSpaceReserved(false);
            storage.setSummary(R.string.pref_storage_summary);
            storage.setChecked(ServiceLocator.getInstance().getUserSettings().isStorageEnabled());
            storage.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    ServiceLocator.getInstance().getUserSettings().setStorageEnabled((boolean) newValue);
                    return true;
                }
            });
            group.addPreference(storage);
        }

        // Looks for a fragment of exactly class PublicationsMenuFragment among the activity's
        // current fragments. Subclasses do not match.
        boolean hasTablePublicationActivity = false;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment != null && fragment.getClass() == PublicationsMenuFragment.class) {
                hasTablePublicationActivity = true;
            }
        }
        // The accordion toggle needs both a large screen and that fragment present when the screen
        // is built.
        if (NewsApi.isLargeScreen() && hasTablePublicationActivity) {
            CheckBoxPreference showAccordion = new CheckBoxPreference(activity, null);
            showAccordion.setTitle(R.string.publications_menu);
            showAccordion.setIconSpaceReserved(false);
            showAccordion.setSummary(R.string.scroll_back_to_open_menu);
            showAccordion.setChecked(ServiceLocator.getInstance().getUserSettings().showAccordion);
            showAccordion.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    UserSettings userSettings = ServiceLocator.getInstance().getUserSettings();
                    // Updates the in-memory flag first, then persists the same value under
                    // "show_accordion_auto".
                    userSettings.showAccordion = (boolean) newValue;
                    userSettings.preferences.edit().putBoolean("show_accordion_auto", userSettings.showAccordion).apply();
                    return true;
                }
            });
            group.addPreference(showAccordion);
        }

        // The data management entry is added only when the app is built debuggable.
        if ((activity.getApplicationInfo().flags & android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            Preference deleteDataPref = new Preference(activity, null);
            deleteDataPref.setTitle(R.string.pref_application_data_management);
            deleteDataPref.setSummary(R.string.pref_application_data_management_summary);
            deleteDataPref.setIconSpaceReserved(false);
            deleteDataPref.setOnPreferenceClickListener(new ClearDataDialogListener(activity));
            group.addPreference(deleteDataPref);
        }
    }

    /**
     * For partner builds, a fixed brand word in the tips title is replaced with the configured app
     * name. Other builds use the string unchanged.
     */
    public static String getTipsText(androidx.fragment.app.FragmentActivity activity) {
        AppSettings appSettings = ServiceLocator.getInstance().getAppSettings();
        if (appSettings.getAppBuild().isPartnerBuild()) {
            return activity.getString(R.string.pref_tips).replace("Paperstand", appSettings.getAppName());
        } else {
            return activity.getString(R.string.pref_tips);
        }
    }

    /**
     * A null storagePath stands for the default location, so the summary then shows the
     * default-storage text instead of a path.
     */
    public static void setStoragePathSummary(Preference storagePath) {
        File path = ServiceLocator.getInstance().getUserSettings().storagePath;
        if (path != null) {
            storagePath.setSummary(path.getAbsolutePath());
        } else {
            storagePath.setSummary(ServiceLocator.getInstance().context.getString(R.string.default_storage));
        }
    }

    /**
     * Creates an empty screen, fills it, and only then attaches it to the fragment.
     */
    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(getActivity());
        populateSettings(getActivity(), screen);
        setPreferenceScreen(screen);
    }

    /**
     * Reports the opening of the "General" section to the analytics tracker on each attach.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ServiceLocator.getInstance().analyticsTracker.onSectionOpened(getActivity(), "General");
    }
}
