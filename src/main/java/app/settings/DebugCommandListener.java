/*
 * Reads the text typed into a preference as a debug command. It either writes a value into the
 * user SharedPreferences or throws a crash, then shows the command in a toast. Commands are tested
 * in this order: exact "do crash", any text starting with "set", exact "debug_rate", exact "do
 * screenlock". Any other text is only shown in the toast. Returning true lets the preference keep
 * the new value.
 */
package app.settings;

import android.content.SharedPreferences;
import android.widget.Toast;

import androidx.preference.Preference;

import java.util.Objects;

import app.deviceid.UserSettings;
import app.di.ServiceLocator;

public final class DebugCommandListener implements Preference.OnPreferenceChangeListener {
    public final androidx.fragment.app.FragmentActivity activity;

    public DebugCommandListener(androidx.fragment.app.FragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        androidx.fragment.app.FragmentActivity context = this.activity;
        int i = AppFlags.flag;
        String cmd = String.valueOf(newValue);
        // This throws before the toast, so this command is the only one that is never shown.
        if (cmd.equals("do crash")) {
            throw new RuntimeException();
        }
        if (cmd.startsWith("set")) {
            // The command needs at least three words separated by whitespace, e.g. "set
            // subscription_country DE". With fewer words, indexing cmds[1] or cmds[2] throws.
            String[] cmds = cmd.split("\\s+");
            if (cmds[1].equals("subscription_country")) {
                UserSettings userSettings = ServiceLocator.getInstance().getUserSettings();
                String country = cmds[2];
                Objects.requireNonNull(userSettings);
                // The literal word "reset" removes the stored key instead of storing that word.
                if (country.equals("reset")) {
                    userSettings.preferences.edit().remove("subscription_country").apply();
                } else {
                    userSettings.preferences.edit().putString("subscription_country", country).apply();
                }
            } else {
                UserSettings userSettings = ServiceLocator.getInstance().getUserSettings();
                String key = cmds[1];
                String value = cmds[2];
                Objects.requireNonNull(userSettings);
                // The stored type is chosen by trying parsers in order. "42" is stored as a long.
                // "1.5" fails the long parse and is stored as a float. Other text, such as "yes",
                // reaches Boolean.parseBoolean, which gives true only for "true" in any letter
                // case.
                try {
                    SharedPreferences.Editor edit = userSettings.preferences.edit();
                    Long val = Long.valueOf(Long.parseLong(value));
                    edit.putLong(key, val.longValue()).apply();
                } catch (NumberFormatException e) {
                    try {
                        SharedPreferences.Editor edit = userSettings.preferences.edit();
                        Float val = Float.valueOf(Float.parseFloat(value));
                        edit.putFloat(key, val.floatValue()).apply();
                    } catch (NumberFormatException e2) {
                        try {
                            SharedPreferences.Editor edit = userSettings.preferences.edit();
                            Boolean val = Boolean.valueOf(Boolean.parseBoolean(value));
                            edit.putBoolean(key, val.booleanValue()).apply();
                        } catch (NumberFormatException e3) {
                            userSettings.preferences.edit().putString(key, value).apply();
                        }
                    }
                }
            }
        } else if (cmd.equals("debug_rate")) {
            ServiceLocator.getInstance().getUserSettings().preferences.edit().putBoolean("debug_rate", true).apply();
        } else if (cmd.equals("do screenlock")) {
            UserSettings userSettings = ServiceLocator.getInstance().getUserSettings();
            SharedPreferences sp = userSettings.preferences;
            // This flips screen_lock and treats a missing key as true, so the first run stores
            // false.
            userSettings.preferences.edit().putBoolean("screen_lock", !sp.getBoolean("screen_lock", true)).apply();
        }
        // Every command except "do crash" ends here, including text that matched no command.
        Toast.makeText(context, cmd, Toast.LENGTH_SHORT).show();
        return true;
    }
}
