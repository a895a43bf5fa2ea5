/*
 * Checks link parsing for video providers. The registry's resolve turns a Vimeo page link and a
 * YouTube watch link into a provider name, an id and, for YouTube, a thumbnail URL.
 * YouTubeService's extractVideoId returns an empty string for each rejected input.
 */
package app.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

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
public class VideoServiceRegistryTest {

    @Test
    public void linksResolveOfflineToVimeoFirstAndYouTubeForTheRest() {
        // The service locator is created first, and the test ends by checking that it exposes a
        // package name.
        ServiceLocator.create(RuntimeEnvironment.getApplication(), new FrameworkHolder(new EmptyAdSlot()));

        VideoInfo vimeo = VideoServiceRegistry.resolve("https://vimeo.com/76979871");
        assertEquals("Vimeo", vimeo.provider);
        assertEquals("76979871", vimeo.id);

        VideoInfo youTube = VideoServiceRegistry.resolve("https://www.youtube.com/watch?v=dQw4w9WgXcQ");
        assertEquals("YouTube", youTube.provider);
        assertEquals("dQw4w9WgXcQ", youTube.id);
        assertEquals("http://img.youtube.com/vi/dQw4w9WgXcQ/0.jpg", youTube.thumbnailUrl);
        assertNotNull(ServiceLocator.getInstance().appIdentity.packageName);
    }

    @Test
    public void youTubeIdsOtherThanElevenCharactersAndNonHttpLinksGiveNoId() {
        YouTubeService service = new YouTubeService(RuntimeEnvironment.getApplication());
        assertEquals("dQw4w9WgXcQ", service.extractVideoId("https://youtu.be/dQw4w9WgXcQ"));
        // A five-character id after youtu.be/ gives an empty string, as do a link with no scheme
        // and a null link. Only the eleven-character id comes back.
        assertEquals("", service.extractVideoId("https://youtu.be/short"));
        assertEquals("", service.extractVideoId("youtu.be/dQw4w9WgXcQ"));
        assertEquals("", service.extractVideoId(null));
    }
}
