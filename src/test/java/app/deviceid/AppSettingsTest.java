/*
 * Builds AppSettings from a plain Application's resources, checks the values it exposes, and
 * passes the settings on to DeviceId. A second test checks how the enum companions' fromValue maps
 * resource integers, including one that matches no StartScreen constant.
 */
package app.deviceid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppSettingsTest {

    @Test
    public void readsTheBuildSwitchesFromResources() {
        Application context = RuntimeEnvironment.getApplication();
        AppSettings settings = new AppSettings(context);

        assertEquals(AppSettings.StartScreen.HomeFeed, settings.getOemBuildParams().getNewsFeedApi());
        assertTrue(settings.getFeatureFlags().isBookmarksEnabled());
        // Play services are missing here, so the switches that need them stay off.
        assertFalse(settings.getFeatureFlags().isGooglePlayEnabled());
        // One day in milliseconds: 24 * 60 * 60 * 1000 = 86,400,000.
        assertEquals(24 * 60 * 60 * 1000, settings.getCatalogSettings().getUpdateInterval());

        // DeviceId takes the settings built above; the only check is that its user agent is
        // non-null.
        DeviceId deviceId = new DeviceId(context, settings);
        assertNotNull(deviceId.getUserAgent());
    }

    @Test
    public void unknownResourceNumbersFallBack() {
        // The value 7 matches no StartScreen, so fromValue falls back to Unknown.
        assertEquals(AppSettings.StartScreen.Unknown, AppSettings.StartScreen.Companion.fromValue(7));
        // For ChannelFeedAccessMode, 5 yields Free while 2 yields RequiresSubscription, so not
        // every value collapses to the same constant.
        assertEquals(AppSettings.ChannelFeedAccessMode.Free, AppSettings.ChannelFeedAccessMode.Companion.fromValue(5));
        assertEquals(AppSettings.ChannelFeedAccessMode.RequiresSubscription,
                AppSettings.ChannelFeedAccessMode.Companion.fromValue(2));
    }
}
