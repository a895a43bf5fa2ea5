/*
 * Builds the service locator and main component by hand, turns the network off through
 * Robolectric's connectivity shadow, and writes a collections cache file before it constructs a
 * ProfileFeed for the reader's own profile. The feed's value is then read straight from its
 * subject, so the test depends on the feed having emitted by the time its constructor returns. The
 * cache holds one public and one non-public collection, and only the public one is expected in the
 * profile's trendInfo.
 */
package app.feed;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import app.ads.slot.EmptyAdSlot;
import app.di.ConfigHolder;
import app.di.FrameworkHolder;
import app.di.MainComponent;
import app.di.MainComponent$Builder;
import app.di.ScreenInfoFactory;
import app.di.ServiceLocator;
import app.features.NewsApi;
import app.placeholder.Placeholder;
import app.profile.model.UserSocialProfile;

/** Offline, the reader's own profile shows the public collections kept from the last visit online. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ProfileFeedTest {

    @Test
    public void offlineOwnProfileShowsTheKeptCollections() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ServiceLocator locator = ServiceLocator.create(context, new FrameworkHolder(new EmptyAdSlot()));
        NewsApi.initialize(context);
        locator.mainComponent = new MainComponent(locator.appModule, new Placeholder(), new ConfigHolder(), locator.frameworkHolder,
                new ScreenInfoFactory(), new MainComponent$Builder());
        // A null active network makes the connectivity shadow report no connection, which puts the
        // feed on its offline path.
        Shadows.shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // Mode 0 is Context.MODE_PRIVATE; the file name must match the one the feed reads its kept
        // collections from.
        FileOutputStream out = context.openFileOutput("collections_cache", 0);
        // Two entries, c1 public and c2 not public, so the expected size of 1 shows that the
        // non-public entry was dropped.
        out.write("[{\"id\":\"c1\",\"name\":\"Harbours\",\"isPublic\":true},{\"id\":\"c2\",\"name\":\"Mine\",\"isPublic\":false}]".getBytes());
        out.close();

        ProfileFeed feed = new ProfileFeed(null, null, "profile");
        // ReplaySubject.getValue returns null when nothing has been emitted, so a feed that
        // emitted only later would fail the cast's use below.
        UserSocialProfile profile = (UserSocialProfile) ((io.reactivex.subjects.ReplaySubject) feed.subject).getValue();

        assertEquals(1, profile.trendInfo.size());
        assertEquals("Harbours", profile.trendInfo.get(0).name);
    }
}
