/*
 * Plays an article's audio URL through Android's MediaPlayer and reports events to the caller
 * through a Handler. init() creates and configures the player once; load() sets the data source
 * and prepares asynchronously, and onPrepared() then starts playback, applies a speed and posts a
 * message. Completion and one specific error code also post messages. Most control calls swallow
 * any Throwable, so calling them before init() or in a wrong player state does nothing, and the
 * getters return false or 0 instead of failing.
 */
package app.playback;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import app.di.ServiceLocator;
import app.feed.model2.Article;

public class MediaPlayerAudioEngine implements PlaybackEngine, MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnBufferingUpdateListener  {

	public MediaPlayer player;
	public Handler handler;
	/**
	 * Percent of normal speed: 100 plays at 1.0x, 150 at 1.5x.
	 */
	public int speed = 100;

	public MediaPlayerAudioEngine(Handler handler) {
		this.handler = handler;
	}

	@Override
	public void release() {
		try {
			player.release();
		} catch (Throwable t) {
			//ignore
		}		
	}

	@Override
	public boolean isPlaying() {
		try {
			return player.isPlaying();
		} catch (Throwable t) {
			return false;
		}
	}

	@Override
	public int getSpeed() {
		return speed;
	}

	@Override
	public void setSpeed2(int speed) {
		this.speed = speed;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (player != null) {
				try {
					// Only applied on API 23 and later and once a player exists; otherwise the
					// value is just kept in the field. Example: 150 becomes 150 * 1.0f / 100 =
					// 1.5f.
					player.setPlaybackParams(new PlaybackParams().setSpeed(speed * 1.f / 100));
				} catch (IllegalStateException e) {
				}
			}
		}
	}

	@Override
	public void init(Context context, String serviceKey, boolean spoken) {
		// Repeated calls keep the existing player and its listeners.
		if(player != null) {
			return;
		}

		player = new MediaPlayer();
		player.setAudioStreamType(3);
		player.setWakeMode(context, 1);		
		player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			public boolean onError(MediaPlayer mp, int what, int extra) {
				// For this what and extra pair the player is reset and the handler told with
				// message 101; returning true for any other error reports it as handled.
				if(what == 1 && extra == -1) {
					mp.reset();
					handler.sendMessage(Message.obtain(null, 101));
					return false;
				}

				return true;
			}
		});
		player.setOnCompletionListener(this);
		player.setOnPreparedListener(this);
		player.setOnBufferingUpdateListener(this);
	}

	@Override
	public void load(Context context, Article article) throws Exception {
		// MediaPlayer accepts setDataSource only in its idle state, so a player already loaded
		// must be reset() first; prepareAsync returns at once and playback begins in onPrepared.
		player.setDataSource(context, Uri.parse(article.audioUrl));
		player.prepareAsync();		
	}

	@Override
	public void reset() {
		try {
			player.reset();
		} catch (Throwable t) {
			//ignore
		}
	}

	@Override
	public long getCurrentPosition() {
		try {
			return player.getCurrentPosition();
		} catch (Throwable t) {
			return 0;
		}
	}

	@Override
	public long getDuration() {
		try {
			return player.getDuration();
		} catch (Throwable t) {
			return 0;
		}
	}

	@Override
	public void pause() {
		try {
			player.pause();
		} catch (Throwable t) {
			//ignore
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		handler.sendMessage(Message.obtain(null, 102));
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int what) {

	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		try {
			player.start();
		} catch (Throwable t) {
			//ignore
		}

		// The speed passed here is the value returned by getSavedPosition() from the user
		// settings.
		setSpeed2(ServiceLocator.getInstance().getUserSettings().getSavedPosition());
		handler.sendMessage(Message.obtain(null, 105));
	}

	@Override
	public void start() {
		try {
			player.start();
		} catch (Throwable t) {
			//ignore
		}		
	}

	@Override
	public void seekTo(long time) {
		try {
			player.seekTo((int) time);
		} catch (Throwable t) {
			//ignore
		}				
	}

}
