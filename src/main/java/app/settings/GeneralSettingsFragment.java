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

public class GeneralSettingsFragment extends androidx.preference.PreferenceFragmentCompat {
    public static final int DEFAULT_INDEX = 0;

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
         * Two paths overlap when equal or when either absolute path is a string prefix of the
         * other, so "/a/b" overlaps "/a/bc" as well as "/a/b/c".
         */
        public static boolean pathsOverlap(File path1, File path2) {
            return path1.equals(path2) ||
                    path1.getAbsolutePath().startsWith(path2.getAbsolutePath()) ||
                    path2.getAbsolutePath().startsWith(path1.getAbsolutePath());
        }

        /**
         * Two locations are equal when any of their four primary/secondary pairings overlap, so
         * equality is not transitive and no matching hashCode is defined; avoid using these as
         * hash keys.
         */
        @Override
        public boolean equals(Object obj) {
            if (super.equals(obj)) {
                return true;
            }

            // The cast throws ClassCastException for a non-StorageLocation argument; a null
            // argument reaches the false branch.
            StorageLocation rhs = (StorageLocation) obj;
            if (rhs != null) {
                boolean primaryOverlap = pathsOverlap(primaryPath, rhs.primaryPath);
                // A null secondaryPath on either side throws NullPointerException here, since
                // pathsOverlap dereferences both arguments.
                boolean secondaryOverlap = pathsOverlap(secondaryPath, rhs.secondaryPath);
                boolean diagonalOverlap1 = pathsOverlap(primaryPath, rhs.secondaryPath);
                boolean diagonalOverlap2 = pathsOverlap(secondaryPath, rhs.primaryPath);

                return primaryOverlap || secondaryOverlap || diagonalOverlap1 || diagonalOverlap2;
            }
            return false;
        }
    }

    public static class CleanupOptions {
        /**
         * Labels are built in this order after "Never", so indexOfDays depends on the two arrays
         * staying aligned.
         */
        public final int[] daysOptions = new int[]{3, 7, 14, 30, 60};
        public final String[] labels;

        public CleanupOptions() {
            // One extra slot: with five day options the labels array has six entries, "Never" at 0
            // and 3..60 days at 1..5.
            labels = new String[daysOptions.length + 1]; //"Never" option

            int labelsIndex = 0;
            labels[labelsIndex++] = ServiceLocator.getInstance().context.getString(R.string.cleanup_never);

            for (int option : daysOptions) {
                labels[labelsIndex++] = ServiceLocator.getInstance().context.getString(R.string.keep_back_issues, option);
            }
        }

        /**
         * Returns the label index for a day count, e.g. 14 gives 3; any value not listed,
         * including 0 for "Never", gives DEFAULT_INDEX.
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
     * Builds the general settings entries into the group; several entries are added only when the
     * matching app setting or build flag allows.
     */
    public static void populateSettings(final androidx.fragment.app.FragmentActivity activity, final PreferenceGroup group) {
        AppSettings appSettings = ServiceLocator.getInstance().getAppSettings();

        ListPreference startScreen = new ListPreference(activity, null);
        startScreen.m0(activity.getString(R.string.start_screen));
        startScreen.g0(false);

        // Stays "MyLibrary" unless the stored start activity matches one of the offered values.
        String startScreenDefault = "MyLibrary";
        String[] entries;
        String[] values;
        // Entries and values are parallel arrays, so an entry added to one must be added to the
        // other at the same index.
        if (appSettings.featureFlags.newsfeedEnabled) {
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

        String defaultStartActivity = ServiceLocator.getInstance().getUserSettings().getStartActivity();
        for (int i = 0; i < entries.length; i++) {
            if (values[i].equals(defaultStartActivity)) {
                startScreen.k0(entries[i]);
                break;
            }
        }

        // Final copies so the change listener below can capture the arrays.
        final String[] entriesCopy = entries;
        final String[] valuesCopy = values;
        // An empty summary means the stored start activity matched no value, so the summary falls
        // back to "downloaded".
        if (TextUtils.isEmpty(startScreen.A())) {
            startScreen.k0(activity.getString(R.string.downloaded));
        } else {
            startScreenDefault = defaultStartActivity;
        }

        startScreen.h0("user_start_activity");
        startScreen.Y = entries;
        startScreen.Z = values;
        startScreen.y = startScreenDefault;
        startScreen.S = activity.getString(R.string.select_start_screen);
        startScreen.j = new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                String newValString = (String) newValue;
                // Writing 0 to the "ask" key alongside the new start activity clears that counter
                // on every change.
                SharedPreferences.Editor prefsEditor = ServiceLocator.getInstance().getUserSettings().preferences.edit();
                prefsEditor.putString("user_start_activity", newValString);
                prefsEditor.putInt("user_start_activity_ask", 0);
                prefsEditor.apply();

                // Updates the summary to the label of the chosen value; an unknown value leaves it
                // unchanged.
                for (int i = 0; i < entriesCopy.length; i++) {
                    if (valuesCopy[i].equals(newValString)) {
                        preference.k0(entriesCopy[i]);
                        break;
                    }
                }
                return true;
            }
        };

        // The start screen entry is configured but left out of the group for white-label branding.
        if (!appSettings.branding.whiteLabel) {
            group.p0(startScreen);
        }

        Preference getTips = new Preference(activity, null);
        getTips.m0(getTipsText(activity));
        getTips.g0(false);
        getTips.k0(activity.getString(R.string.pref_tips_summary));
        getTips.k_4 = new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                androidx.fragment.app.FragmentActivity a = activity;
                int defaultIndex = DEFAULT_INDEX;
                Holder<Boolean> cancelled = new Holder<Boolean>(false);
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(a, R.style.Theme_Pressreader_Info_Dialog_Alert);
                builder.a.m = true;
                builder.a.d = getTipsText(a);
                builder.a.f = a.getString(R.string.dlg_show_tips);
                builder.f(R.string.btn_yes, new OnceOnlyCancelClearListener(a, cancelled));
                builder.c(R.string.btn_no, new OnceOnlyCancelListener(a, cancelled));
                builder.k();
                return true;
            }
        };

        if (appSettings.settingsOptions.showTips) {
            group.p0(getTips);
        }

        Preference cleanup = new Preference(activity, null);
        cleanup.l0(R.string.pref_cleanup);
        cleanup.g0(false);

        final int keepBackIssues = ServiceLocator.getInstance().getUserSettings().getKeepBackIssues();
        //Construct right summary
        String backIssuesText = keepBackIssues < 1 ? activity.getString(R.string.cleanup_never)
                : activity.getString(R.string.keep_back_issues, keepBackIssues);
        cleanup.k0(backIssuesText);

        cleanup.k_4 = new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(final Preference preference) {

                androidx.fragment.app.FragmentActivity a = activity;
                int defaultIndex = DEFAULT_INDEX;
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(a, R.style.Theme_Pressreader_Info_Dialog_Alert);

                builder.i(R.string.pref_cleanup);
                CleanupOptions cleanupOptions = new CleanupOptions();
                // Preselects the stored setting; a value not among the day options shows "Never"
                // selected.
                builder.h(cleanupOptions.labels,
                        cleanupOptions.indexOfDays(ServiceLocator.getInstance().getUserSettings().getKeepBackIssues()),
                        new BackIssuesChoiceListener(cleanupOptions, preference, a));

                builder.c(R.string.btn_cancel, new DismissOnlyListener());
                builder.k();
                return true;
            }
        };

        group.p0(cleanup);

        Preference storagePath = new Preference(activity, null);
        storagePath.l0(R.string.data_storage_path);
        storagePath.g0(false);
        setStoragePathSummary(storagePath);

        storagePath.k_4 = new StoragePathListener(activity);

        if (appSettings.settingsOptions.showStoragePath) {
            group.p0(storagePath);
        }

        CheckBoxPreference dataAccess = new CheckBoxPreference(activity, null);
        dataAccess.l0(R.string.pref_dataaccess);
        dataAccess.g0(false);
        dataAccess.j0(R.string.pref_dataaccess_caption);
        dataAccess.p0(ServiceLocator.getInstance().getUserSettings().isDataAccessWifi());
        dataAccess.j = new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                ServiceLocator.getInstance().getUserSettings().preferences.edit().putBoolean("data_access_wifi", (boolean) newValue).apply();
                return true;
            }
        };
        group.p0(dataAccess);

        CheckBoxPreference ixnoTor = new CheckBoxPreference(activity, null);
        ixnoTor.l0(R.string.pref_ixnotor);
        ixnoTor.g0(false);
        ixnoTor.j0(R.string.pref_ixnotor_caption);
        ixnoTor.p0(ServiceLocator.getInstance().getUserSettings().isIxnoTor());
        ixnoTor.j = new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                ServiceLocator.getInstance().getUserSettings().setIxnoTor((boolean) newValue, true);
                return true;
            }
        };

        if (appSettings.settingsOptions.showIxnoTor) {
            group.p0(ixnoTor);
        }

        if (!BuildFlags.PRODUCTION) {
            CheckBoxPreference storage = new CheckBoxPreference(activity, null);
            storage.l0(R.string.pref_storage);
            storage.g0(false);
            storage.j0(R.string.pref_storage_summary);
            storage.p0(ServiceLocator.getInstance().getUserSettings().isStorageEnabled());
            storage.j = new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    ServiceLocator.getInstance().getUserSettings().setStorageEnabled((boolean) newValue);
                    return true;
                }
            };
            group.p0(storage);
        }

        // The accordion toggle is offered only on large screens where a PublicationsMenuFragment
        // is currently attached.
        boolean hasTablePublicationActivity = false;
        for (Fragment fragment : activity.getSupportFragmentManager().O()) {
            if (fragment != null && fragment.getClass() == PublicationsMenuFragment.class) {
                hasTablePublicationActivity = true;
            }
        }
        if (NewsApi.isLargeScreen() && hasTablePublicationActivity) {
            CheckBoxPreference showAccordion = new CheckBoxPreference(activity, null);
            showAccordion.l0(R.string.publications_menu);
            showAccordion.g0(false);
            showAccordion.j0(R.string.scroll_back_to_open_menu);
            showAccordion.p0(ServiceLocator.getInstance().getUserSettings().showAccordion);
            showAccordion.j = new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    UserSettings userSettings = ServiceLocator.getInstance().getUserSettings();
                    userSettings.showAccordion = (boolean) newValue;
                    // Updates the in-memory flag first, then persists it under
                    // "show_accordion_auto".
                    userSettings.preferences.edit().putBoolean("show_accordion_auto", userSettings.showAccordion).apply();
                    return true;
                }
            };
            group.p0(showAccordion);
        }

        if (ServiceLocator.getInstance().getAppSettings().debug.appDebuggable) {
            Preference deleteDataPref = new Preference(activity, null);
            deleteDataPref.l0(R.string.pref_application_data_management);
            deleteDataPref.j0(R.string.pref_application_data_management_summary);
            deleteDataPref.g0(false);
            deleteDataPref.k_4 = new ClearDataDialogListener(activity);
            group.p0(deleteDataPref);
        }
    }

    public static String getTipsText(androidx.fragment.app.FragmentActivity activity) {
        AppSettings appSettings = ServiceLocator.getInstance().getAppSettings();
        if (appSettings.branding.whiteLabel) {
            // For white-label branding, the literal "Paperstand" in the tips text is replaced with
            // the configured app name.
            return activity.getString(R.string.pref_tips).replace("Paperstand", appSettings.appName);
        } else {
            return activity.getString(R.string.pref_tips);
        }
    }

    /**
     * Shows the chosen storage path, or the default-storage label when none is set.
     */
    public static void setStoragePathSummary(Preference storagePath) {
        File path = ServiceLocator.getInstance().getUserSettings().storagePath;
        if (path != null) {
            storagePath.k0(path.getAbsolutePath());
        } else {
            storagePath.k0(ServiceLocator.getInstance().context.getString(R.string.default_storage));
        }
    }

    @Override
    public void b(Bundle savedInstanceState, String rootKey) {
        PreferenceScreen screen = DeleteDataListener.createScreen(getActivity());
        populateSettings(getActivity(), screen);
        d(screen);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ServiceLocator.getInstance().analytics.trackScreen(getActivity(), "General");
    }
}
