/*
 * Robolectric checks of the audio session controller. One checks that the radio service has a
 * session token once it is created. One checks that a ringing phone deactivates the session, and
 * that later play calls leave it inactive while the call state stays ringing. One checks that a
 * playback speed of 1.5 from a media controller reaches the engine as the integer 150. The
 * controllers are built straight on a fresh session with callbacks that do nothing, so the
 * session's active flag and the engine's speed are the only outputs checked.
 */
package app.player.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.support.v4.media.session.MediaSessionCompat;
import android.telephony.TelephonyManager;

import com.evsanor.pressreader.android.radio.v2.service.RadioService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.playback.MediaPlayerAudioEngine;
import kotlin.Unit;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AudioSessionControllerTest {

    @Test
    public void radioServicePublishesItsSession() {
        // create() runs the service's onCreate without binding it, so the token has to exist from
        // creation alone.
        RadioService service = Robolectric.buildService(RadioService.class).create().get();
        assertNotNull(service.getSessionToken());
    }

    @Test
    public void callPausesPlaybackAndOnlyAnIdleLineStartsIt() {
        Application context = RuntimeEnvironment.getApplication();
        // The phone-state permission is granted before the controller is constructed, so the
        // controller can follow the call state that the shadow telephony manager reports below.
        shadowOf(context).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        MediaSessionCompat session = new MediaSessionCompat(context, "test");
        // Three of the callbacks return Unit and one returns null, and none of them has an effect,
        // so they cannot change the session's state.
        AudioSessionController controller = new AudioSessionController(context, session,
                () -> Unit.INSTANCE, () -> null, notification -> Unit.INSTANCE, () -> Unit.INSTANCE);

        controller.play();
        assertTrue(session.isActive());

        // a ringing phone pauses the radio
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);
        // No looper idling comes between setting the call state and this check, so the pause has
        // to happen within setCallState itself.
        assertFalse(session.isActive());

        // while the call goes on, play is refused
        controller.play();
        // The call state is still ringing, so this second play is refused and the session stays
        // inactive.
        assertFalse(session.isActive());
    }

    @Test
    public void aControllersOneAndAHalfSpeedReachesTheEngineAs150() {
        Application context = RuntimeEnvironment.getApplication();
        MediaSessionCompat session = new MediaSessionCompat(context, "test");
        AudioSessionController controller = new AudioSessionController(context, session,
                () -> Unit.INSTANCE, () -> null, notification -> Unit.INSTANCE, () -> Unit.INSTANCE);
        // A real media-player engine is put in place before the speed is set, so the value can be
        // read back from the engine.
        controller.player = new MediaPlayerAudioEngine(null);

        // SessionCallback is an inner class, so it is created through this controller instance;
        // 1.5f is scaled by 100 to the engine's 150.
        controller.new SessionCallback().onSetPlaybackSpeed(1.5f);
        assertEquals(150, controller.player.getSpeed());
    }
}
