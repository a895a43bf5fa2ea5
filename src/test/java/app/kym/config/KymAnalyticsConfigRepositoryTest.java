/*
 * Checks that KymAnalyticsConfigRepository, when constructed, adopts a config saved as JSON in the
 * KymAnalyticsConfig shared preferences. It copies that config's read threshold into the app
 * settings. It then returns the same object from fetchConfig while the config counts as fresh.
 */
package app.kym.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.ads.slot.EmptyAdSlot;
import app.di.FrameworkHolder;
import app.di.ServiceLocator;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KymAnalyticsConfigRepositoryTest {

    @Test
    public void storedConfigIsAdoptedAtStartAndServedWithoutARequestWhileFresh() {
        Application app = RuntimeEnvironment.getApplication();
        ServiceLocator locator = ServiceLocator.create(app, new FrameworkHolder(new EmptyAdSlot()));
        // loadedAt is the current time, so the stored config is fresh; apply() updates the
        // in-memory preferences at once, before the repository is built.
        app.getSharedPreferences("KymAnalyticsConfig", 0).edit().putString("config",
                "{\"trackingUrl\":\"http://127.0.0.1/t\",\"downloadTrackEnable\":true,\"readTrackEnable\":true,"
                        + "\"readTrackThreshold\":60000,\"loadedAt\":" + System.currentTimeMillis() + "}").apply();

        KymAnalyticsConfigRepository repository = new KymAnalyticsConfigRepository(app,
                new KymConfigService(locator.getServiceManager()), locator.getAppSettings(), 0, 8);

        // Checked before any fetch: the constructor alone has already copied readTrackThreshold
        // into tracking.readThreshold.
        assertEquals(60000, locator.getAppSettings().tracking.readThreshold);
        KymAnalyticsConfig config = repository.fetchConfig().blockingGet();
        // The very instance adopted at start is returned, not one built from a new response.
        assertSame(repository.lastConfiguration, config);
        assertEquals("http://127.0.0.1/t", config.trackingUrl);
    }
}
