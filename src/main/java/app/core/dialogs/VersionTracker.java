/*
 * Lazily created singleton whose constructor reads the saved "current_version_installed_time"
 * preference. It calls updateInstalledVersion when that value is empty or when its first
 * "|"-separated field differs from the app's versionName.
 */
package app.core.dialogs;

import android.text.TextUtils;

import java.text.SimpleDateFormat;

import app.deviceid.UserSettings;
import app.di.MainComponent;
import app.di.ServiceLocator;
import app.util.format.DateFormats;

/**
 * Compares the current build version with the previously saved one.
 */
public class VersionTracker {

    public static VersionTracker instance;
    public int storedVersionCode;
    public UserSettings UserSettingsStorage;
    public long lastCheckedTime;

    /**
     * Needs ServiceLocator.getInstance() and its component to be ready; it runs on the first
     * getInstance call.
     */
    public VersionTracker() {
        UserSettingsStorage = ((MainComponent) ServiceLocator.getInstance()
                .mainComponent).userSettingsProvider.get();

        final String savedVersionInfo = UserSettingsStorage.preferences
                .getString("current_version_installed_time", null);
        final SimpleDateFormat parseFormat = DateFormats.dateFormat;
        if (!TextUtils.isEmpty(savedVersionInfo)) {
            // The pipe is escaped because split takes a regex; for example "A|B" gives "A" as the
            // version name.
            final String[] parts = savedVersionInfo.split("\\|");
            final String versionName = parts[0];
            if (!UserSettingsStorage.appInfo.versionName.equals(versionName)) {
                UserSettingsStorage.updateInstalledVersion();
            }
        } else {
            UserSettingsStorage.updateInstalledVersion();
        }
    }

    /**
     * The second null check, inside the lock, stops a thread that waited for the lock from
     * constructing a second instance.
     */
    public static VersionTracker getInstance() {
        if (instance == null) {
            synchronized (VersionTracker.class) {
                if (instance == null) {
                    instance = new VersionTracker();
                }
            }
        }
        return instance;
    }

}
