/*
 * Verifies ClientConfigHolder's on-disk config cache. JSON written to the app file named
 * ClientConfigHolder must be replayed through configSubject once the holder is built. A config
 * passed to ConfigLoadCallback must become the current value, set configLoaded and be written back
 * to that file. The test polls the file because the write has not finished when accept returns.
 */
package app.service.state;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import app.ads.slot.EmptyAdSlot;
import app.di.FrameworkHolder;
import app.di.ServiceLocator;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ClientConfigHolderTest {

    @Test
    public void cachedConfigIsReplayedAndALoadedOneReplacesItOnDisk() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ServiceLocator locator = ServiceLocator.create(app, new FrameworkHolder(new EmptyAdSlot()));
        // Mode 0 is Context.MODE_PRIVATE. The file is written before the holder is built, so the
        // holder can read it when it starts.
        try (FileOutputStream out = app.openFileOutput("ClientConfigHolder", 0)) {
            out.write("{\"feature\":1}".getBytes(StandardCharsets.UTF_8));
        }

        ClientConfigHolder holder = new ClientConfigHolder(app, locator.getServiceManager());
        assertEquals(JsonParser.parseString("{\"feature\":1}"),
                holder.configSubject.timeout(5, TimeUnit.SECONDS).blockingFirst());

        JsonElement loaded = JsonParser.parseString("{\"feature\":2}");
        // A null error with a value takes the success path of the callback.
        new ConfigLoadCallback<JsonElement, Throwable>(holder).accept(loaded, null);
        assertTrue(holder.configLoaded);
        assertEquals(loaded, holder.configSubject.getValue());
        // Polls every 20 ms for up to five seconds, until the file reads back as the loaded
        // config.
        long deadline = System.currentTimeMillis() + 5000;
        JsonElement saved = null;
        while (!loaded.equals(saved) && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            try {
                saved = new ConfigFileReader<JsonElement>(holder).call();
            } catch (Exception writing) {
                saved = null;
            }
        }
        assertEquals(loaded, saved);
    }
}
