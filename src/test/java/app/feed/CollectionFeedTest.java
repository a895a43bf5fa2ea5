/*
 * Feeds JSON arrays through a CollectionFeed's EmptyDataProvider using notifyCallback, and reads
 * the file "collection_cache" after each step. A later page is cached ahead of an earlier one, and
 * after resetToken the next page replaces the whole file.
 */
package app.feed;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.evsanor.pressreader.android.core.Service;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.ads.slot.EmptyAdSlot;
import app.di.FrameworkHolder;
import app.di.ServiceLocator;
import app.util.io.FileUtils;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CollectionFeedTest {

    /** The pages loaded are cached together; a refresh caches its first page in their place. */
    @Test
    public void refreshReplacesTheCachedPages() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The locator is created for its side effect only; its result is not kept.
        ServiceLocator.create(app, new FrameworkHolder(new EmptyAdSlot()));
        CollectionFeed<EmptyDataProvider> feed = new CollectionFeed<>(new EmptyDataProvider(new Service()), "collection_cache");

        feed.provider.notifyCallback(JsonParser.parseString("[{\"Id\":\"a1\"}]").getAsJsonArray(), 1, 0);
        feed.provider.notifyCallback(JsonParser.parseString("[{\"Id\":\"a2\"}]").getAsJsonArray(), 1, 0);
        // a2 comes before a1: the page delivered later is placed first in the cached array.
        assertEquals("[{\"Id\":\"a2\"},{\"Id\":\"a1\"}]", FileUtils.readText(app.openFileInput("collection_cache")).toString());

        // After resetToken, the next page is cached in place of everything stored before.
        feed.resetToken();
        feed.provider.notifyCallback(JsonParser.parseString("[{\"Id\":\"a1\"}]").getAsJsonArray(), 1, 0);
        assertEquals("[{\"Id\":\"a1\"}]", FileUtils.readText(app.openFileInput("collection_cache")).toString());
    }
}
