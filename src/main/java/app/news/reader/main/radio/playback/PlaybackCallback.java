package app.news.reader.main.radio.playback;

import app.playback.TtsPlaybackEngine;
import speech.tts.TtsPlayer;

/**
 * Ready callback of a TtsPlaybackEngine's player: the player posts its status messages to the
 * engine's handler through it.
 */
public final class PlaybackCallback implements TtsPlayer.ReadyCallback {
    public final TtsPlaybackEngine this$0;

    public PlaybackCallback(TtsPlaybackEngine engine) {
        this.this$0 = engine;
    }
}
