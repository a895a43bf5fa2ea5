/*
 * Reads an article aloud with a TtsPlayer instead of playing an audio file. load() picks the
 * speech locale from the article language, then fills the player's queue with pause markers, the
 * title and each paragraph split into sentences, one queue entry per sentence. Playback state
 * lives in the TtsPlayer: paused drives isPlaying(), and queueIndex is the position in the queue
 * that seekTo() moves and reset() and release() clear. init() must run before any other method,
 * since every method uses the TtsPlayer it creates.
 */
package app.playback;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.text.BreakIterator;
import java.util.ArrayList;
import java.util.Locale;
import java.util.UUID;

import app.feed.model2.Article;
import app.news.reader.main.radio.playback.PlaybackCallback;
import speech.tts.TtsPlayer;

public class TtsPlaybackEngine implements PlaybackEngine  {

	public TtsPlayer speechSynthesizer;
	public Handler handler;

	public TtsPlaybackEngine(Handler handler) {
		this.handler = handler;
	}

	@Override
	public void release() {
		// Clears the queue and index before shutting the engine down, so nothing left in the queue
		// is spoken.
		speechSynthesizer.stopSpeaking();
		speechSynthesizer.queue.clear();
		speechSynthesizer.queueIndex = 0;
		speechSynthesizer.stopSpeaking();
		speechSynthesizer.shutdownEngine();
	}

	@Override
	public boolean isPlaying() {
		return !speechSynthesizer.paused;
	}

	@Override
	public int getSpeed() {
		// Always 100 here, whatever was passed to setSpeed2.
		return 100;
	}

	@Override
	public void setSpeed2(int speed) {
		// The base rate is scaled by the percentage: a speechRate of 1.0 with speed 150 gives 1.5;
		// the synthesizer is then paused and resumed.
		speechSynthesizer.tts.setSpeechRate(speechSynthesizer.speechRate * 1f * speed / 100);
		speechSynthesizer.pause();
		speechSynthesizer.resume();
	}

	@Override
	public void init(Context context, String serviceKey, boolean spoken) {
		speechSynthesizer = new TtsPlayer(context, serviceKey, spoken, new PlaybackCallback(this));
	}

	@Override
	public void load(Context context, Article article) throws Exception {
		app.issue.parse.Article source = article.sourceArticle;
		// Falls back to English when the article has no parsed source, and again below if building
		// the locale or setting the language throws.
		String language = source != null ? source.language : "en";
		try {
			speechSynthesizer.locale = new Locale(language);
			speechSynthesizer.tts.setLanguage(speechSynthesizer.locale);
		} catch (Throwable t) {
			speechSynthesizer.locale = Locale.ENGLISH;
			speechSynthesizer.tts.setLanguage(speechSynthesizer.locale);
		}

		source = article.sourceArticle;
		speechSynthesizer.queueIndex = 0;
		speechSynthesizer.queue.clear();
		// The queue for a title and one paragraph "Hi. Bye." ends up as article pause, title,
		// paragraph pause, "Hi. ", "Bye.", paragraph pause.
		speechSynthesizer.queue.add("<article_pause>");
		if (source.getTitleBlock() != null && source.getTitleBlock().text != null) {
			speechSynthesizer.queue.add(source.getTitleBlock().text);
		}
		BreakIterator sentences = BreakIterator.getSentenceInstance(speechSynthesizer.locale);
		String articleId = source.articleId;
		// The utterance id prefers articleId, then the long article id, and only when that is also
		// null a random UUID.
		if (articleId == null) {
			articleId = source.getLongArticleId();
		}
		speechSynthesizer.utteranceId = articleId;
		if (articleId == null) {
			speechSynthesizer.utteranceId = UUID.randomUUID().toString();
		}
		speechSynthesizer.queue.add("<paragraph_pause>");
		// split every paragraph into sentences, one utterance each
		for (String paragraph : (ArrayList<String>) (ArrayList) source.getParagraphs(false, false, true)) {
			sentences.setText(paragraph);
			// Each sentence runs from the previous boundary to the next, until next() returns
			// DONE.
			int start = sentences.first();
			while (true) {
				int end = sentences.next();
				if (end == BreakIterator.DONE) {
					break;
				}
				speechSynthesizer.queue.add(paragraph.substring(start, end));
				start = end;
			}
			speechSynthesizer.queue.add("<paragraph_pause>");
		}
		// Speech is resumed only when not paused, so loading while paused keeps it paused.
		if (!speechSynthesizer.paused) {
			speechSynthesizer.resume();
		}
		handler.sendMessage(Message.obtain(null, 105));
	}

	@Override
	public void reset() {
		speechSynthesizer.queue.clear();
		speechSynthesizer.queueIndex = 0;
		speechSynthesizer.stopSpeaking();
	}

	@Override
	public long getCurrentPosition() {
		return 0;
	}

	@Override
	public long getDuration() {
		return 0;
	}

	@Override
	public void pause() {
		speechSynthesizer.pause();
	}

	@Override
	public void start() {
		speechSynthesizer.resume();
	}

	@Override
	public void seekTo(long time) {
		// positive skips to the next utterance, otherwise steps back to the previous one
		speechSynthesizer.paused = true;
		speechSynthesizer.pause();
		if (time > 0) {
			// Example: with queueIndex 5 a positive time moves to 6, while zero or a negative time
			// moves to 3; from 1 or 0 it goes to 0.
			speechSynthesizer.queueIndex++;
		} else {
			int position = speechSynthesizer.queueIndex;
			if (position > 1) {
				position -= 2;
				speechSynthesizer.queueIndex = position;
			} else {
				speechSynthesizer.queueIndex = 0;
			}
		}
		speechSynthesizer.resume();
	}

}
