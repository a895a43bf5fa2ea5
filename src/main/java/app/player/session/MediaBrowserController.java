/*
 * Client side of a media session. It connects a MediaBrowserCompat to a service component and,
 * once connected, builds a MediaControllerCompat whose callbacks copy session state into LiveData
 * for the UI. Connection status, playback state, metadata, duration and a position ticking in
 * seconds are set directly, while session events become posted flags for errors, TTS checks and
 * language installs. The connection starts in the constructor, so commands sent before onConnected
 * has stored the controller are dropped. ControllerCallback keeps the last playback state and
 * drives a one-second position loop from it while playback is active.
 */
package app.player.session;

import android.content.ComponentName;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import java.util.List;

import androidx.lifecycle.MutableLiveData;

public final class MediaBrowserController {

    public final MediaBrowserCompat browser;
    /**
     * False until onConnected, and false again after suspension, failure or session destruction.
     */
    public final MutableLiveData<Boolean> isConnected;
    public final MutableLiveData<PlaybackStateCompat> playbackStateLive;
    public final MutableLiveData<MediaMetadataCompat> metadataLive;
    public final MutableLiveData<Boolean> errorEvent;
    public final MutableLiveData<Boolean> ttsCheckEvent;
    public final MutableLiveData<Boolean> languageInstallEvent;
    public final MutableLiveData<Integer> durationLive;
    public final MutableLiveData<Integer> positionLive;
    /**
     * Null until onConnected; later disconnects do not clear it.
     */
    public MediaControllerCompat controller;
    public final BrowserConnectionCallback connectionCallback;

    public MediaBrowserController(Context context, ComponentName serviceComponent) {
        // Connection, state, metadata and error start with placeholder values, while TTS check,
        // language install, duration and position hold no value until their first update.
        MutableLiveData<Boolean> pVar = new MutableLiveData<>();
        pVar.setValue(Boolean.FALSE);
        this.isConnected = pVar;
        MutableLiveData<PlaybackStateCompat> playbackStateVar = new MutableLiveData<>();
        playbackStateVar.setValue(PlaybackConstants.EMPTY_PLAYBACK_STATE);
        this.playbackStateLive = playbackStateVar;
        MutableLiveData<MediaMetadataCompat> metadataVar = new MutableLiveData<>();
        metadataVar.setValue(PlaybackConstants.EMPTY_METADATA);
        this.metadataLive = metadataVar;
        MutableLiveData<Boolean> errorVar = new MutableLiveData<>();
        errorVar.setValue(Boolean.FALSE);
        this.errorEvent = errorVar;
        MutableLiveData<Boolean> valueVar = new MutableLiveData<>();
        this.ttsCheckEvent = valueVar;
        MutableLiveData<Boolean> languageVar = new MutableLiveData<>();
        this.languageInstallEvent = languageVar;
        MutableLiveData<Integer> durationVar = new MutableLiveData<>();
        this.durationLive = durationVar;
        MutableLiveData<Integer> positionVar = new MutableLiveData<>();
        this.positionLive = positionVar;
        this.connectionCallback = new BrowserConnectionCallback(context);
        final MediaBrowserCompat mediaBrowserCompat = new MediaBrowserCompat(context, serviceComponent, this.connectionCallback, null);
        // Connecting starts at construction; onConnected arrives later on the connection callback.
        mediaBrowserCompat.connect();
        this.browser = mediaBrowserCompat;
    }

    public MutableLiveData<PlaybackStateCompat> getPlaybackState() {
        return playbackStateLive;
    }

    /** The played position, in seconds. */
    public MutableLiveData<Integer> getProgress() {
        return positionLive;
    }

    /** The length of the article read, in milliseconds. */
    public MutableLiveData<Integer> getDuration() {
        return durationLive;
    }

    /**
     * Silently drops the command until connected; otherwise the command string and args go to the
     * session unchanged, with no result receiver.
     */
    public final void sendCommand(String command, final Bundle args) {
        MediaControllerCompat controllerCompat = this.controller;
        if (controllerCompat != null) {
            controllerCompat.sendCommand(command, args, null);
        }
    }

    public final class BrowserConnectionCallback extends MediaBrowserCompat.ConnectionCallback {
        public final Context context;
        public final ControllerCallback controllerCallback;

        public BrowserConnectionCallback(Context context) {
            super();
            this.context = context;
            this.controllerCallback = new ControllerCallback();
        }

        @Override
        public void onConnected() {
            MediaBrowserController browserController = MediaBrowserController.this;
            // The controller is bound to the session token the browser received on connecting.
            MediaControllerCompat compat = new MediaControllerCompat(this.context, browserController.browser.getSessionToken());
            compat.registerCallback(this.controllerCallback);
            // The session's current metadata and state are pushed through the same callback, so
            // the LiveData reflects the session before any change event arrives.
            this.controllerCallback.onMetadataChanged(compat.getMetadata());
            this.controllerCallback.onPlaybackStateChanged(compat.getPlaybackState());
            // isConnected is set last, so observers reacting to it already find the controller in
            // place.
            browserController.controller = compat;
            MediaBrowserController.this.isConnected.setValue(Boolean.TRUE);
        }

        @Override
        public void onConnectionSuspended() {
            MediaBrowserController.this.isConnected.setValue(Boolean.FALSE);
        }

        @Override
        public void onConnectionFailed() {
            MediaBrowserController.this.isConnected.setValue(Boolean.FALSE);
        }
    }

    public final class ControllerCallback extends MediaControllerCompat.Callback {
        public PlaybackStateCompat lastState;
        public final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void onMetadataChanged(MediaMetadataCompat compat) {
            if (compat != null) {
                // Duration is copied only for non-null metadata and is narrowed from long to int.
                MediaBrowserController.this.durationLive.setValue((int) compat.getLong("android.media.metadata.DURATION"));
            }
            // Null metadata, or metadata without a MEDIA_ID, is replaced by EMPTY_METADATA, so
            // observers never receive null.
            MediaBrowserController.this.metadataLive.setValue((compat != null ? compat.getString("android.media.metadata.MEDIA_ID") : null) == null ? PlaybackConstants.EMPTY_METADATA : compat);
        }

        @Override
        public void onPlaybackStateChanged(PlaybackStateCompat state) {
            // Stored before updatePosition runs, because that method reads only lastState.
            this.lastState = state;
            if (state != null && state.getState() == 3) {
                updatePosition();
            }
            // A null state is published as EMPTY_PLAYBACK_STATE.
            MediaBrowserController.this.playbackStateLive.setValue(state == null ? PlaybackConstants.EMPTY_PLAYBACK_STATE : state);
        }

        @Override
        public void onSessionDestroyed() {
            // Session destruction is reported the same way as a failed connection.
            MediaBrowserController.this.connectionCallback.onConnectionFailed();
        }

        @Override
        public void onSessionEvent(String event, Bundle extras) {
            if (event != null) {
                switch (event) {
                    case "SESSION_ON_LANGUAGE_INSTALLATION_REQUESTED":
                        // Events use postValue, so these may come in on any thread.
                        MediaBrowserController.this.languageInstallEvent.postValue(Boolean.TRUE);
                        break;
                    case "SESSION_PLAYER_UNKNOWN_ERROR":
                        MediaBrowserController.this.errorEvent.postValue(Boolean.TRUE);
                        break;
                    case "SESSION_CHECK_TTS_INSTALLED":
                        MediaBrowserController.this.ttsCheckEvent.postValue(Boolean.TRUE);
                        break;
                    default:
                        break;
                }
            }
        }

        // Publishes the extrapolated position in seconds once a second while playing.
        public final void updatePosition() {
            PlaybackStateCompat state = this.lastState;
            if (state != null && state.getState() == 3) {
                // Extrapolates from the last report: position 10 000, reported 2 000 ms ago at
                // speed 1.5, gives 10 000 + 3 000 = 13 000, published as 13.
                long elapsed = SystemClock.elapsedRealtime() - state.getLastPositionUpdateTime();
                float position = state.getPosition();
                float current = elapsed * state.getPlaybackSpeed() + position;
                MediaBrowserController.this.positionLive.setValue(Math.round(current / 1000));
            }
            PlaybackStateCompat latest = this.lastState;
            // The state is read again after publishing, so the loop continues only while the
            // latest state is playing; any other state ends it, and buffering (6) also resets the
            // position to 0.
            if (latest != null && latest.getState() == 3) {
                this.handler.postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        ControllerCallback.this.updatePosition();
                    }
                }, 1000L);
            } else if (latest != null && latest.getState() == 6) {
                MediaBrowserController.this.positionLive.setValue(0);
            }
        }

        @Override
        public void onQueueChanged(List<MediaSessionCompat.QueueItem> list) {
        }
    }
}
