/*
 * Common contract for the two playback back ends, MediaPlayer audio and text-to-speech, so the
 * caller can drive either through init, load, start, pause, seek, reset and release.
 */
package app.playback;

import android.content.Context;

import app.feed.model2.Article;

public interface PlaybackEngine {

	public abstract boolean isPlaying();

	public abstract int getSpeed();

	public abstract void setSpeed2(int speed);

	public abstract void init(Context context, String serviceKey, boolean spoken);

	public abstract void load(Context context, Article article) throws Exception;

	public abstract void reset();

	public abstract long getCurrentPosition();

	public abstract long getDuration();

	public abstract void pause();

	public abstract void start();

	public abstract void seekTo(long time);

	public abstract void release();

}
