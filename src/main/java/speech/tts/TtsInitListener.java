/*
 * Handles the TextToSpeech engine's initialization result for a TtsPlayer. On success it sets the
 * player's locale, applies the speech rate, releases the player's init latch and starts speaking
 * unless paused. If the language is unavailable and fallback is off, or initialization failed, it
 * sends a message to the PlaybackCallback's handler and shuts the engine down.
 */
package speech.tts;

import android.os.Message;
import android.speech.tts.TextToSpeech;

import java.util.Objects;

import app.di.ServiceLocator;
import app.news.reader.main.radio.playback.PlaybackCallback;
import app.news.reader.main.util.common.Values;

public final class TtsInitListener implements TextToSpeech.OnInitListener {
    public final TtsPlayer player;
    public final TtsPlayer.ReadyCallback callback;
    public final boolean allowFallback;

    @Override
    public final void onInit(int status) {
        TtsPlayer ttsPlayer = player;
        TtsPlayer.ReadyCallback readyCallback = this.callback;
        boolean fallback = allowFallback;
        Objects.requireNonNull(ttsPlayer);
        // Status 0 is TextToSpeech.SUCCESS; any other status, or a null engine, takes the failure
        // path at the end.
        if (status == 0) {
            TextToSpeech engine = ttsPlayer.tts;
            if (engine != null) {
                int languageResult;
                try {
                    languageResult = engine.setLanguage(ttsPlayer.locale);
                } catch (Throwable e) {
                    e.printStackTrace();
                    // An exception from setLanguage is treated the same as an unsupported
                    // language.
                    languageResult = -2;
                }
                // -1 and -2: language data missing or language not supported
                if (!fallback && Values.isOneOf(languageResult, -1, -2)) {
                    // readyCallback must be a PlaybackCallback, as the cast below requires.
                    if (readyCallback != null) {
                        ttsPlayer.shutdownEngine();
                        ((PlaybackCallback) readyCallback).this$0.handler.sendMessage(Message.obtain(null, 104));
                    }
                    return;
                }
                int ratePercent = ServiceLocator.getInstance().getUserSettings().getSpeechRatePercent();
                // Example: a system rate of 150 gives speechRate 1.5, and a user setting of 80
                // percent makes the engine rate 1.2.
                ttsPlayer.tts.setSpeechRate(ttsPlayer.speechRate * 1.0F * ratePercent / 100.0F);
                // The latch is released before resume, because resume and speakNext speak only
                // once its count is zero.
                ttsPlayer.initLatch.countDown();
                ttsPlayer.tts.stop();
                if (!ttsPlayer.paused) {
                    ttsPlayer.resume();
                }
                return;
            }
        }
        if (readyCallback != null) {
            ((PlaybackCallback) readyCallback).this$0.handler.sendMessage(Message.obtain(null, 103));
        }
        ttsPlayer.shutdownEngine();
    }

    public TtsInitListener(TtsPlayer player, TtsPlayer.ReadyCallback readyCallback, boolean allowFallback) {
        this.player = player;
        this.callback = readyCallback;
        this.allowFallback = allowFallback;
    }
}
