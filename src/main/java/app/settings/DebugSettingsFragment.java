/*
 * Builds the debug section of settings, plus a fragment that shows it on its own.
 * addDebugPreferences adds a debug-mode checkbox and a server picker that is enabled only in debug
 * mode. It also adds a button that clears the Hotspot preferences, a command field handled by
 * DebugCommandListener, and two onboarding reset buttons. Choosing a server, or turning debug mode
 * on, sets HttpRequestHelper.serverKey and then calls resetAllData. Turning debug mode off sets
 * the key to "Productive" without a reset.
 */
package app.settings;

import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import androidx.preference.CheckBoxPreference;
import androidx.preference.EditTextPreference;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceScreen;

import com.evsanor.pressreader.android.core.Service;

import app.catalog.sync.CatalogUpdaterRegistry;
import app.core.events.LogEvent;
import app.account.rpc.HttpRequestHelper;
import app.account.rpc.SessionCache;
import app.di.ServiceLocator;
import app.events.EventBus;

public class DebugSettingsFragment extends androidx.preference.PreferenceFragmentCompat {

    public static final int flag;

    static {
        flag = 0;
    }

    /**
     * Takes any PreferenceGroup, so the same rows can go into SettingsFragment's debug category or
     * into this fragment's own screen.
     */
    public static void addDebugPreferences(final androidx.fragment.app.FragmentActivity activity, final PreferenceGroup group) {

        final ListPreference serverMode = new ListPreference(activity, null);
        serverMode.setTitle("Service name");
        serverMode.setIconSpaceReserved(false);
        serverMode.setKey("debug_mode.server_mode");
        // The summary and the default both come from the stored server key. The entries and values
        // are the same key list, so the key is both shown and saved as it is.
        serverMode.setSummary(ServiceLocator.getInstance().getUserSettings().getServerKey());
        serverMode.setEntries(HttpRequestHelper.getServerKeys());
        serverMode.setEntryValues(HttpRequestHelper.getServerKeys());
        serverMode.setDefaultValue(ServiceLocator.getInstance().getUserSettings().getServerKey());
        serverMode.setDialogTitle("Select service");
        // Enabled only while debug mode is on; the checkbox listener below keeps this in step when
        // the mode changes.
        serverMode.setEnabled(ServiceLocator.getInstance().getUserSettings().isDebugMode());
        serverMode.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                String serverKey = (String) newValue;
                // The chosen key is written under the same name the preference uses and made the
                // live HttpRequestHelper key before resetAllData runs. Returning true then lets
                // the preference accept the value.
                ServiceLocator.getInstance().getUserSettings().preferences.edit().putString("debug_mode.server_mode", serverKey).apply();
                HttpRequestHelper.serverKey = serverKey;
                resetAllData();
                preference.setSummary(serverKey);
                return true;
            }
        });

        CheckBoxPreference debugMode = new CheckBoxPreference(activity, null);
        debugMode.setTitle("Enable debug mode");
        debugMode.setIconSpaceReserved(false);
        debugMode.setChecked(ServiceLocator.getInstance().getUserSettings().isDebugMode());
        debugMode.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                Boolean enabled = (Boolean) newValue;
                // No key is set on this checkbox, so the flag is written to "debug_mode" in user
                // settings here.
                ServiceLocator.getInstance().getUserSettings().preferences.edit().putBoolean("debug_mode", enabled).apply();
                serverMode.setEnabled(enabled);
                EventBus.instance.subject.onNext(new LogEvent(false));
                // Enabling restores the saved server key and resets data for it. Disabling
                // switches to "Productive" and keeps the stored data.
                if (enabled) {
                    HttpRequestHelper.serverKey = ServiceLocator.getInstance().getUserSettings().getServerKey();
                    resetAllData();
                } else {
                    HttpRequestHelper.serverKey = "Productive";
                }
                return true;
            }
        });
        group.addPreference(debugMode);
        group.addPreference(serverMode);

        Preference reminderPreference = new Preference(activity, null);
        reminderPreference.setTitle("Reset Hotspot notification timer");
        reminderPreference.setIconSpaceReserved(false);

        reminderPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // Clears every entry in the private (mode 0) "Hotspot" shared preferences file and
                // then confirms with a short toast.
                ServiceLocator.getInstance().getUserSettings().context.getSharedPreferences("Hotspot", 0).edit().clear().apply();
                Toast.makeText(activity, "Done", Toast.LENGTH_SHORT).show();
                return true;
            }
        });

        group.addPreference(reminderPreference);

        final EditTextPreference commandPreference = new EditTextPreference(activity, null);
        commandPreference.setTitle("Internal command");
        commandPreference.setIconSpaceReserved(false);
        // With a key set, the preference keeps the last entered command under that name.
        commandPreference.setKey("debub.last_commmand");
        commandPreference.setOnPreferenceChangeListener(new DebugCommandListener(activity));
        group.addPreference(commandPreference);

        final Preference firstLaunchReset = new Preference(activity, null);
        firstLaunchReset.setTitle("Onboarding: Full reset");
        firstLaunchReset.setIconSpaceReserved(false);
        firstLaunchReset.setOnPreferenceClickListener(CacheResetListener.INSTANCE);
        group.addPreference(firstLaunchReset);

        final Preference firstLaunchSleep = new Preference(activity, null);
        firstLaunchSleep.setTitle("Onboarding: Reset to skipped");
        firstLaunchSleep.setIconSpaceReserved(false);
        firstLaunchSleep.setOnPreferenceClickListener(SleepResetListener.INSTANCE);
        group.addPreference(firstLaunchSleep);
    }

    /**
     * The stored app preferences are cleared first, then the app data is reset and the session
     * cache is cleared. Only after that is a catalog updater requested for each service, with the
     * flag true.
     */
    public static void resetAllData() {
        ServiceLocator.getInstance().getAppData().preferences.edit().clear().apply();
        ServiceLocator.getInstance().getAppData().reset();
        SessionCache.INSTANCE.clear();
        for (Service service : ServiceLocator.getInstance().getServiceManager().getServices()) {
            CatalogUpdaterRegistry.getOrCreateUpdater(service, true);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Reports the section as "Debug" to analytics each time the fragment attaches.
        ServiceLocator.getInstance().analyticsTracker.onSectionOpened(getActivity(), "Debug");
    }

    @Override
    public void onCreatePreferences(Bundle bundle, final String s) {
        // The screen is built in code and filled through the same static method that
        // SettingsFragment uses.
        final PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(this.getActivity());
        addDebugPreferences(this.getActivity(), screen);
        this.setPreferenceScreen(screen);
    }
}
