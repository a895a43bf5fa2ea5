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
import app.core.events.AppLog;
import app.core.events.LogEvent;
import app.account.rpc.HttpRequestHelper;
import app.account.rpc.SessionCache;
import app.data.JsonUtils;
import app.di.ServiceLocator;
import common.util.StringBuilders;

public class DebugSettingsFragment extends androidx.preference.PreferenceFragmentCompat {

    public static final int flag;

    static {
        flag = 0;
    }

    /**
     * Adds debug toggle, server picker, hotspot timer reset, command entry and onboarding resets
     * to the given group.
     */
    public static void addDebugPreferences(final androidx.fragment.app.FragmentActivity activity, final PreferenceGroup group) {

        final ListPreference serverMode = new ListPreference(activity, null);
        serverMode.m0("Service name");
        serverMode.g0(false);
        serverMode.h0("debug_mode.server_mode");
        serverMode.k0(ServiceLocator.getInstance().getUserSettings().getServerKey());
        // Entries and values come from the same list, so the shown label equals the stored server
        // key.
        serverMode.Y = HttpRequestHelper.getServerKeys();
        serverMode.Z = HttpRequestHelper.getServerKeys();
        serverMode.y = ServiceLocator.getInstance().getUserSettings().getServerKey();
        serverMode.S = "Select service";
        // The server picker is usable only while debug mode is on.
        serverMode.e0(ServiceLocator.getInstance().getUserSettings().isDebugMode());
        serverMode.j = new Preference.c() {
            @Override
            public boolean a(Preference preference, Object newValue) {
                String serverKey = (String) newValue;
                // Persists the key before resetting, so data reloaded afterwards targets the new
                // server.
                StringBuilders.putString(ServiceLocator.getInstance().getUserSettings().preferences, "debug_mode.server_mode", serverKey);
                HttpRequestHelper.serverKey = serverKey;
                // Cached data belongs to the old server and is dropped.
                resetAllData();
                preference.k0(serverKey);
                return true;
            }
        };

        CheckBoxPreference debugMode = new CheckBoxPreference(activity, null);
        debugMode.m0("Enable debug mode");
        debugMode.g0(false);
        debugMode.p0(ServiceLocator.getInstance().getUserSettings().isDebugMode());
        debugMode.j = new Preference.c() {
            @Override
            public boolean a(Preference preference, Object newValue) {
                Boolean enabled = (Boolean) newValue;
                StringBuilders.putBoolean(ServiceLocator.getInstance().getUserSettings().preferences, "debug_mode", enabled);
                serverMode.e0(enabled);
                AppLog.log(new LogEvent(false));
                if (enabled) {
                    // Switching debug on restores the stored server and resets data; switching off
                    // points requests at "Productive" without a reset.
                    HttpRequestHelper.serverKey = ServiceLocator.getInstance().getUserSettings().getServerKey();
                    resetAllData();
                } else {
                    HttpRequestHelper.serverKey = "Productive";
                }
                return true;
            }
        };
        group.p0(debugMode);
        group.p0(serverMode);

        Preference reminderPreference = new Preference(activity, null);
        reminderPreference.m0("Reset Hotspot notification timer");
        reminderPreference.g0(false);

        reminderPreference.k_4 = new Preference.d() {
            @Override
            public boolean a(Preference preference) {
                // Clearing the "Hotspot" preferences file resets the notification timer state.
                ServiceLocator.getInstance().getUserSettings().context.getSharedPreferences("Hotspot", 0).edit().clear().apply();
                Toast.makeText(activity, "Done", Toast.LENGTH_SHORT).show();
                return true;
            }
        };

        group.p0(reminderPreference);

        final EditTextPreference commandPreference = new EditTextPreference(activity, null);
        commandPreference.m0("Internal command");
        commandPreference.g0(false);
        // The key is used as written; renaming it would lose stored commands.
        commandPreference.h0("debub.last_commmand");
        commandPreference.j = new DebugCommandListener(activity);
        group.p0(commandPreference);

        final Preference firstLaunchReset = new Preference(activity, null);
        firstLaunchReset.m0("Onboarding: Full reset");
        firstLaunchReset.g0(false);
        firstLaunchReset.k_4 = CacheResetListener.INSTANCE;
        group.p0(firstLaunchReset);

        final Preference firstLaunchSleep = new Preference(activity, null);
        firstLaunchSleep.m0("Onboarding: Reset to skipped");
        firstLaunchSleep.g0(false);
        firstLaunchSleep.k_4 = SleepResetListener.INSTANCE;
        group.p0(firstLaunchSleep);
    }

    /**
     * Clears app-data preferences and state, every session cache scope, then recreates a catalog
     * updater per service.
     */
    public static void resetAllData() {
        ServiceLocator.getInstance().getAppData().preferences.edit().clear().apply();
        ServiceLocator.getInstance().getAppData().reset();
        JsonUtils.clearCache(SessionCache.Scope.ALL);
        for (Service service : ServiceLocator.getInstance().getServiceManager().getServices()) {
            CatalogUpdaterRegistry.getOrCreateUpdater(service, true);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ServiceLocator.getInstance().analytics.trackScreen(getActivity(), "Debug");
    }

    @Override
    public void b(Bundle bundle, final String s) {
        final PreferenceScreen screen = a.a(this.getActivity());
        addDebugPreferences(this.getActivity(), screen);
        this.d(screen);
    }
}
