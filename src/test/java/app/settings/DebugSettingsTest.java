/*
 * Adds the debug preferences to a bare preference screen. Turning debug mode on must enable the
 * server picker, store the flag in UserSettings and post exactly one LogEvent. Picking a server
 * key must then store it in UserSettings, set HttpRequestHelper.serverKey and show the key as the
 * picker's summary.
 */
package app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import androidx.preference.Preference;
import androidx.preference.PreferenceManager;
import androidx.preference.PreferenceScreen;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.account.rpc.HttpRequestHelper;
import app.core.events.LogEvent;
import app.deviceid.UserSettings;
import app.events.EventBus;
import app.standin.StandInRule;
import app.standin.ThemedActivity;

/** The debug settings: debug mode opens the server picker, and the picked server is stored and used. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DebugSettingsTest {

    @Rule
    public StandInRule standIn = new StandInRule();

    @Test
    public void debugModeSwitchesTheServerPicker() {
        List<Object> events = new ArrayList<>();
        // The subscription is made before any preference changes, so the LogEvent from switching
        // debug mode is caught.
        EventBus.instance.listen(LogEvent.class).subscribe(events::add);
        ThemedActivity activity = ThemedActivity.start();
        PreferenceScreen screen = new PreferenceManager(activity).createPreferenceScreen(activity);
        UserSettings userSettings = standIn.locator.getUserSettings();
        DebugSettingsFragment.addDebugPreferences(activity, screen);
        Preference serverMode = screen.findPreference("debug_mode.server_mode");
        // The server picker starts disabled while debug mode is off.
        assertFalse(serverMode.isEnabled());

        // The screen's first preference is the debug mode switch; callChangeListener runs only its
        // listener, which must do the storing and the enabling.
        screen.getPreference(0).callChangeListener(true);
        assertTrue(userSettings.isDebugMode());
        assertTrue(serverMode.isEnabled());
        assertEquals(1, events.size());

        // Uses the first key the helper offers, so the test does not depend on the actual key
        // names.
        String key = HttpRequestHelper.getServerKeys()[0];
        serverMode.callChangeListener(key);
        assertEquals(key, userSettings.getServerKey());
        assertEquals(key, HttpRequestHelper.serverKey);
        assertEquals(key, serverMode.getSummary());
    }
}
