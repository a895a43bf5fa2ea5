/*
 * Speaks a queue of strings one after another through Android's TextToSpeech. Entries are taken in
 * order by queueIndex, and two marker strings produce silences instead of speech. Nothing is
 * spoken until TtsInitListener releases initLatch after engine setup. Each finished utterance
 * triggers onDone, which advances queueIndex and speaks the next entry, or sends a message to the
 * PlaybackCallback's handler after the last one. pause and stopSpeaking clear speaking, so the
 * interrupted entry is not skipped and resume starts it again.
 */
package speech.tts;

import android.content.Context;
import android.os.Message;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;

import app.news.reader.main.radio.playback.PlaybackCallback;

public class TtsPlayer {
    public boolean paused;
    public String utteranceId;
    public boolean speaking;
    public TextToSpeech tts;
    public Locale locale;
    /**
     * Count 1 until engine setup succeeds; a count of zero means the engine is ready to speak.
     */
    public CountDownLatch initLatch = new CountDownLatch(1);
    public List<String> queue = new LinkedList();
    /**
     * Position of the entry being spoken or to be spoken next; only onDone advances it.
     */
    public int queueIndex = 0;
    public HashMap<String, String> params = new HashMap<>();
    public final float speechRate;

    public interface ReadyCallback {
    }

    public void pause() {
        this.paused = true;
        stopSpeaking();
    }

    public void resume() {
        this.paused = false;
        if (this.initLatch.getCount() == 0) {
            speakNext();
        }
    }

    public final void speakNext() {
        String speechText;
        if (!this.queue.isEmpty() && !this.paused) {
            boolean initialized = false;
            if (this.initLatch.getCount() == 0) {
                initialized = true;
            }
            // Nothing is spoken once queueIndex has reached queue.size().
            if (initialized && this.queueIndex < this.queue.size() && (speechText = this.queue.get(this.queueIndex)) != null) {
                // The engine reports progress, including onDone, for requests tagged with this
                // utteranceId key.
                this.params.put("utteranceId", this.utteranceId);
                if (speechText.equals("<article_pause>")) {
                    // Queue mode 0 is QUEUE_FLUSH, so each call replaces whatever the engine still
                    // had pending; the pause markers become 2000 ms and 250 ms of silence.
                    this.tts.playSilence(2000, 0, this.params);
                } else if (speechText.equals("<paragraph_pause>")) {
                    this.tts.playSilence(250, 0, this.params);
                } else {
                    this.tts.speak(speechText, 0, this.params);
                }
                this.speaking = true;
            }
        }
    }

    public TtsPlayer(Context context, String languageCode, boolean allowFallback, ReadyCallback readyCallback) {
        // Fallback or an empty code uses English; otherwise the locale is built from the code as
        // given.
        if (allowFallback || TextUtils.isEmpty(languageCode)) {
            this.locale = Locale.ENGLISH;
        } else {
            this.locale = new Locale(languageCode);
        }
        // System default rate in percent, 100 when unset, so 150 gives 1.5; TtsInitListener later
        // scales it by the user's percent setting.
        this.speechRate = ((float) Settings.Secure.getInt(context.getContentResolver(), "tts_default_rate", 100)) * 1.0f / 100.0f;
        this.tts = new TextToSpeech(context, new TtsInitListener(this, readyCallback, allowFallback));
        this.tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {

            @Override // android.speech.tts.UtteranceProgressListener
            public void onStart(String str) {
            }

            @Override // android.speech.tts.UtteranceProgressListener
            public void onError(String str) {
            }

            @Override // android.speech.tts.UtteranceProgressListener
            public void onDone(String str) {
                // speaking is false after stopSpeaking, so a done event that follows a stop does
                // not advance past the interrupted entry.
                if (TtsPlayer.this.speaking) {
                    TtsPlayer.this.queueIndex++;
                }
                if (!TtsPlayer.this.paused) {
                    // Example: with 3 entries, the third one's done event raises queueIndex to 3,
                    // which equals the size, so playback ends with the handler message.
                    if (TtsPlayer.this.queueIndex == TtsPlayer.this.queue.size() && TtsPlayer.this.speaking) {
                        ((PlaybackCallback) readyCallback).this$0.handler.sendMessage(Message.obtain(null, 102));
                        return;
                    }
                    TtsPlayer.this.speakNext();
                }
            }
        });
    }

    public final void shutdownEngine() {
        TextToSpeech textToSpeech = this.tts;
        if (textToSpeech != null) {
            textToSpeech.shutdown();
        }
    }

    public void stopSpeaking() {
        this.speaking = false;
        this.tts.stop();
    }
}
