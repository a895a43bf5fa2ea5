/*
 * Wraps a platform video view that fills this frame and has a media controller. setSource loads a
 * URI and, with autoPlay, starts at once and logs a start under the audio or video category.
 * Completion goes to a listener holding PlaybackCallbacks for this player. setLayoutParams keeps
 * the latest frame params plus a copy of the first ones.
 */
package com.evsanor.pressreader.android.view;

import android.content.Context;
import android.net.Uri;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.MediaController;

import app.issue.parse.Action;
import app.reader.ui.VideoCompletionListener;

/**
 * The native player of a page's video or audio block: a VideoView with media controls, sized to
 * the block (originalParams keeps the block's place for the expand and collapse animators).
 */
public class VideoView extends MediaPlayerView {

    /** The callbacks the platform player reports to; outer is the block's player. */
    public static final class PlaybackCallbacks {
        public final VideoView outer;

        public PlaybackCallbacks(VideoView outer) {
            this.outer = outer;
        }
    }

    public final boolean autoPlay;
    public final boolean audioOnly;
    public final boolean loop;
    public final android.widget.VideoView player;
    public final MediaTracker tracker;
    public FrameLayout.LayoutParams layoutParams;
    public FrameLayout.LayoutParams originalParams;
    public String source;

    public VideoView(Context context, boolean autoPlay, boolean audioOnly, boolean loop) {
        super(context);
        this.autoPlay = autoPlay;
        this.audioOnly = audioOnly;
        this.loop = loop;
        this.tracker = new MediaTracker("VideoView");
        this.player = new android.widget.VideoView(context);
        addView(player, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        player.setMediaController(new MediaController(context));
        player.setOnCompletionListener(new VideoCompletionListener(new PlaybackCallbacks(this)));
        // Looping is applied to each prepared media player, so it holds again after a new URI is
        // prepared.
        player.setOnPreparedListener(mediaPlayer -> mediaPlayer.setLooping(this.loop));
    }

    @Override
    public void setLayoutParams(android.view.ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        if (params instanceof FrameLayout.LayoutParams) {
            layoutParams = (FrameLayout.LayoutParams) params;
            // Only the first params are copied; later calls update layoutParams but leave
            // originalParams, and the copy does not change when the same params object is edited
            // later.
            if (originalParams == null) {
                originalParams = new FrameLayout.LayoutParams(layoutParams);
            }
        }
    }

    @Override
    public void setSource(String source) {
        this.source = source;
        // A null source is stored, but nothing loads or starts.
        if (source == null) {
            return;
        }
        player.setVideoURI(Uri.parse(source));
        if (autoPlay) {
            player.start();
            // The start is logged when start is called, not when playback begins.
            tracker.logEvent(audioOnly ? Action.AnalyticsCategory.audio : Action.AnalyticsCategory.video, "start");
        }
    }

    @Override
    public boolean isPlaying() {
        return player.isPlaying();
    }

    @Override
    public void release() {
        player.stopPlayback();
    }
}
