/*
 * Completion listener that logs a "complete" event for the finished playback, under the audio
 * category when the outer video view is audio-only and under video otherwise.
 */
package app.reader.ui;

import android.media.MediaPlayer;

import com.evsanor.pressreader.android.view.VideoView;

import app.issue.parse.Action;

public final class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
    public final VideoView.PlaybackCallbacks videoView;

    public VideoCompletionListener(VideoView.PlaybackCallbacks videoView) {
        this.videoView = videoView;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        VideoView this_ = this.videoView.outer;

        Action.AnalyticsCategory analyticsCategory = this_.audioOnly ? Action.AnalyticsCategory.audio : Action.AnalyticsCategory.video;
        this_.tracker.logEvent(analyticsCategory, "complete");

    }
}
