/*
 * Holds the placeholder playback state (0, at position and speed zero) and the minimal metadata
 * that MediaBrowserController publishes before connecting and in place of null values.
 */
package app.player.session;

import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.PlaybackStateCompat;

public final class PlaybackConstants {

    public static final PlaybackStateCompat EMPTY_PLAYBACK_STATE;
    public static final MediaMetadataCompat EMPTY_METADATA;

    static {
        EMPTY_PLAYBACK_STATE = new PlaybackStateCompat.Builder().setState(0, 0L, 0.0F).build();
        final MediaMetadataCompat emptyMetadata = new MediaMetadataCompat.Builder().putString("android.media.metadata.MEDIA_ID", "").putLong("android.media.metadata.DURATION", 0L).build();
        EMPTY_METADATA = emptyMetadata;
    }
}
