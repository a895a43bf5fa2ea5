package app.player.callstate;

import android.content.Context;
import android.media.AudioManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/**
 * Watches the phone's call state and the audio focus while the radio plays: a call or a lost focus
 * pauses playback, and its end lets playback resume.
 */
public final class CallStateMonitor extends PhoneStateListener {

    /** Receives audio focus changes while listening. */
    public interface AudioFocusListener extends AudioManager.OnAudioFocusChangeListener {
    }

    /** Told whether a call is ringing or going on (true) or the line is idle again (false). */
    public interface Observer {
        void onCallStateChanged(boolean inCall);
    }

    public final TelephonyManager telephonyManager;
    public Observer observer;
    public AudioFocusListener focusListener;

    public CallStateMonitor(Context context) {
        this.telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    @Override
    public void onCallStateChanged(int state, String phoneNumber) {
        Observer observer = this.observer;
        if (observer != null) {
            observer.onCallStateChanged(state != TelephonyManager.CALL_STATE_IDLE);
        }
    }

    /** Starts watching calls and asks for the music stream's focus on behalf of the listener. */
    public void startListening(Context context, AudioFocusListener listener) {
        if (telephonyManager != null) {
            telephonyManager.listen(this, PhoneStateListener.LISTEN_CALL_STATE);
        }
        focusListener = listener;
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            audioManager.requestAudioFocus(listener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }
    }

    /** Stops watching calls and gives the audio focus back. */
    public void stopListening(Context context) {
        if (telephonyManager != null) {
            telephonyManager.listen(this, PhoneStateListener.LISTEN_NONE);
        }
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null && focusListener != null) {
            audioManager.abandonAudioFocus(focusListener);
        }
        focusListener = null;
    }
}
