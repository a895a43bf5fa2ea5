/*
 * Checks how the browser controller's session callback turns session updates into live values.
 * Metadata without a media id is published as the shared EMPTY_METADATA placeholder, but its
 * duration still reaches durationLive. Metadata with an id is published as the same instance. A
 * buffering state makes the position 0, and a null playback state is published as the
 * EMPTY_PLAYBACK_STATE placeholder. The callbacks are called directly on the controller's
 * connectionCallback, with no browser connection made.
 */
package app.player.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.ComponentName;
import android.content.Context;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MediaBrowserControllerTest {

    private MediaBrowserController controller() {
        Context context = RuntimeEnvironment.getApplication();
        // The component is named only by its class string; no connection is made, because each
        // test drives the callback by hand.
        return new MediaBrowserController(context, new ComponentName(context, "app.player.AudioService"));
    }

    @Test
    public void metadataWithoutMediaIdIsReplacedByThePlaceholder() {
        MediaBrowserController controller = controller();
        // The duration is put in as a long of 90000 ms and comes out on durationLive as the
        // Integer 90000.
        MediaMetadataCompat noId = new MediaMetadataCompat.Builder().putLong("android.media.metadata.DURATION", 90000L).build();
        controller.connectionCallback.controllerCallback.onMetadataChanged(noId);
        assertSame(PlaybackConstants.EMPTY_METADATA, controller.metadataLive.getValue());
        assertEquals(Integer.valueOf(90000), controller.durationLive.getValue());

        MediaMetadataCompat withId = new MediaMetadataCompat.Builder().putString("android.media.metadata.MEDIA_ID", "a1").build();
        controller.connectionCallback.controllerCallback.onMetadataChanged(withId);
        // assertSame requires the very instance that was passed in, not a copy.
        assertSame(withId, controller.metadataLive.getValue());
    }

    @Test
    public void bufferingResetsThePositionAndNullStateGivesThePlaceholder() {
        MediaBrowserController controller = controller();
        controller.connectionCallback.controllerCallback.onPlaybackStateChanged(
                new PlaybackStateCompat.Builder().setState(PlaybackStateCompat.STATE_BUFFERING, 5000L, 1.0F).build());
        // The position is only recomputed when updatePosition is called; buffering at 5000 ms
        // still yields 0.
        controller.connectionCallback.controllerCallback.updatePosition();
        assertEquals(Integer.valueOf(0), controller.positionLive.getValue());
        controller.connectionCallback.controllerCallback.onPlaybackStateChanged(null);
        assertSame(PlaybackConstants.EMPTY_PLAYBACK_STATE, controller.playbackStateLive.getValue());
    }
}
