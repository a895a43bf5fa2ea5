/*
 * Drives PlaybackStateListener by hand with media session states and checks what each one does to
 * a BrowseViewModel built on a real ServiceLocator. The playing state goes in first and the paused
 * state second, with assertions after each. The pause checks depend on the play step having run.
 * Playing sets the model's isPlaying flag, leaves its busy data at false and makes the test's
 * RadioController the current radio of the locator's radio data source. Pausing clears isPlaying
 * and the radio's playing flag, and sets busy data to true.
 */
package app.browse.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Context;
import android.support.v4.media.session.PlaybackStateCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.ads.slot.EmptyAdSlot;
import app.analytics.tracking.radio.RadioController;
import app.core.feed.radio.request.RadioServiceType;
import app.di.FrameworkHolder;
import app.di.ServiceLocator;
import app.player.session.MediaBrowserController;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PlaybackStateListenerTest {

    @Test
    public void playingTakesTheRadioAndPausingMarksTheScreenBusy() {
        Context context = RuntimeEnvironment.getApplication();
        // The radio data source fetched from this locator is both given to the RadioController and
        // read by the assertion on its current radio, so both must come from the same locator.
        ServiceLocator locator = ServiceLocator.create(RuntimeEnvironment.getApplication(), new FrameworkHolder(new EmptyAdSlot()));
        RadioController radio = new RadioController(new RadioServiceType("Radio", 2), locator.getRadioDataSource());
        BrowseViewModel model = new BrowseViewModel(
                new MediaBrowserController(context, new ComponentName(context, "app.player.AudioService")),
                locator.getServiceManager(), radio);
        PlaybackStateListener listener = new PlaybackStateListener(model);

        // A state at position 0 and speed 1f; the test only depends on the state constant.
        listener.onChanged(new PlaybackStateCompat.Builder().setState(PlaybackStateCompat.STATE_PLAYING, 0, 1f).build());
        assertTrue(model.isPlaying);
        assertEquals(Boolean.FALSE, model.getBusyData().getValue());
        // assertSame checks identity: it must be this very controller.
        assertSame(radio, locator.getRadioDataSource().current);

        // Sent after the playing state, so the assertions below show what a pause changes on a
        // radio that is playing.
        listener.onChanged(new PlaybackStateCompat.Builder().setState(PlaybackStateCompat.STATE_PAUSED, 0, 1f).build());
        assertFalse(model.isPlaying);
        assertFalse(radio.playing);
        assertEquals(Boolean.TRUE, model.getBusyData().getValue());
    }
}
