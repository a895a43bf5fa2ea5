/*
 * Maps each media session playback state onto the browse view model's busy, empty and refreshing
 * flags, its isPlaying flag and its reading map helper. Only the PlaybackStateCompat codes checked
 * below do anything, and every other state returns with no change.
 */
package app.browse.viewmodel;

import kotlin.jvm.internal.Intrinsics;

import android.support.v4.media.session.PlaybackStateCompat;

import java.util.Objects;

import app.media.duration.TypeRegistry;

import androidx.lifecycle.Observer;

public final class PlaybackStateListener implements Observer {
    public final BrowseViewModel viewModel;

    public PlaybackStateListener(BrowseViewModel browseViewModel) {
        this.viewModel = browseViewModel;
    }

    @Override // androidx.lifecycle.Observer
    public void onChanged(Object o) {
        PlaybackStateCompat playbackStateCompat = (PlaybackStateCompat) o;
        BrowseViewModel browseViewModel = this.viewModel;
        Intrinsics.checkNotNullExpressionValue(playbackStateCompat, "state");
        Objects.requireNonNull(browseViewModel);
        Intrinsics.checkNotNullParameter(playbackStateCompat, "state");
        int playbackState = playbackStateCompat.getState();
        if (playbackState != 0) {
            if (playbackState != 6) {
                if (playbackState != 2) {
                    // State 3 is STATE_PLAYING: empty becomes true, busy and refreshing are
                    // cleared, isPlaying is set and the reading map helper starts.
                    if (playbackState == 3) {
                        browseViewModel.empty.setValue(Boolean.TRUE);
                        browseViewModel.busy.setValue(Boolean.FALSE);
                        browseViewModel.refreshing.setValue(Boolean.FALSE);
                        browseViewModel.isPlaying = true;
                        if (TypeRegistry.find("radio") != null) {
                            throw null;
                        }
                        browseViewModel.readingMapHelper.start();
                        return;
                    }
                    return;
                }
                // State 2 is STATE_PAUSED: busy becomes true, empty and refreshing are cleared,
                // isPlaying is reset and the reading map helper pauses.
                browseViewModel.busy.setValue(Boolean.TRUE);
                browseViewModel.empty.setValue(Boolean.FALSE);
                browseViewModel.refreshing.setValue(Boolean.FALSE);
                browseViewModel.isPlaying = false;
                browseViewModel.readingMapHelper.pause();
                return;
            }
            if (TypeRegistry.find("radio") != null) {
                throw null;
            }
            // State 6 is STATE_BUFFERING, which only raises refreshing and leaves the other flags
            // as they were.
            browseViewModel.refreshing.setValue(Boolean.TRUE);
            return;
        }
        // State 0 is STATE_NONE, which changes none of the view model's flags.
        if (TypeRegistry.find("radio") != null) {
            throw null;
        }
    }
}
