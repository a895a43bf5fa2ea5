/*
 * Calls the settings listeners directly, outside any screen: DebugCommandListener on typed text
 * commands, and the two reset listeners on the cache preferences and the event bus. setUp creates
 * the ServiceLocator and keeps its UserSettings, whose preferences and cachePreferences the
 * listeners are expected to change. Every call passes null as the Preference, so each listener is
 * checked only on the new value or on the click.
 */
package app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.SharedPreferences;

import androidx.fragment.app.FragmentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import app.deviceid.UserSettings;
import app.di.ServiceLocator;
import app.events.EventBus;
import io.reactivex.disposables.Disposable;
import app.ads.slot.EmptyAdSlot;
import app.di.FrameworkHolder;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SettingsListenersTest {
    private UserSettings settings;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        settings = ServiceLocator.create(app, new FrameworkHolder(new EmptyAdSlot())).getUserSettings();
    }

    @Test
    public void debugCommandStoresTypedValues() {
        // DebugCommandListener takes a FragmentActivity, so one is built and run through setup
        // first.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DebugCommandListener listener = new DebugCommandListener(activity);
        SharedPreferences prefs = settings.preferences;

        // Each "set key value" command must store its value with the type its text implies: 5 as a
        // long, 0.5 as a float, true as a boolean and CA as a string.
        listener.onPreferenceChange(null, "set retries 5");
        listener.onPreferenceChange(null, "set ratio 0.5");
        listener.onPreferenceChange(null, "set flag true");
        listener.onPreferenceChange(null, "set subscription_country CA");
        assertEquals(5L, prefs.getLong("retries", 0));
        assertEquals(0.5f, prefs.getFloat("ratio", 0), 0f);
        assertTrue(prefs.getBoolean("flag", false));
        assertEquals("CA", prefs.getString("subscription_country", null));

        // The word reset removes the key instead of storing the text.
        listener.onPreferenceChange(null, "set subscription_country reset");
        assertFalse(prefs.contains("subscription_country"));
        // A "do" command runs an action. screenlock must leave "screen_lock" false, and the true
        // default in the read makes a missing key fail the check.
        listener.onPreferenceChange(null, "do screenlock");
        assertFalse(prefs.getBoolean("screen_lock", true));
    }

    /**
     * The crash command must let a RuntimeException escape from onPreferenceChange.
     */
    @Test(expected = RuntimeException.class)
    public void debugCrashCommandThrows() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        new DebugCommandListener(activity).onPreferenceChange(null, "do crash");
    }

    @Test
    public void resetListenersClearTheCacheAndPostTheirCode() {
        List<Integer> codes = new ArrayList<>();
        // Subscribes before either click, so each OnboardingStatus the listeners post is collected
        // in order. The subscription is disposed once both listeners have run.
        Disposable d = EventBus.listen(OnboardingStatus.class).subscribe(e -> codes.add(e.status));
        settings.cachePreferences.edit().putString("k", "v").apply();
        assertTrue(CacheResetListener.INSTANCE.onPreferenceClick(null));
        assertFalse(settings.cachePreferences.contains("k"));

        settings.cachePreferences.edit().putString("k", "v").apply();
        assertTrue(SleepResetListener.INSTANCE.onPreferenceClick(null));
        assertFalse(settings.cachePreferences.contains("k"));
        // The sleep reset must also set "sync_date" to Long.MIN_VALUE, which the 0 default used in
        // the read cannot match by accident.
        assertEquals(Long.MIN_VALUE, settings.preferences.getLong("sync_date", 0));
        d.dispose();
        // Exactly two events are expected: code 0 from the cache reset first, then code 2 from the
        // sleep reset.
        assertEquals(2, codes.size());
        assertEquals(0, (int) codes.get(0));
        assertEquals(2, (int) codes.get(1));
    }
}
