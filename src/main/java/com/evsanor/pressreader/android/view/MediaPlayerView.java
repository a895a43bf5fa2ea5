package com.evsanor.pressreader.android.view;

import android.content.Context;
import android.widget.FrameLayout;

/** A player placed over a media block of a page (VideoView or VideoWebView). */
public abstract class MediaPlayerView extends FrameLayout {
    public MediaPlayerView(Context context) {
        super(context);
    }

    /** Sets what to play: a media url (VideoView) or a page url (VideoWebView). */
    public abstract void setSource(String source);

    public abstract boolean isPlaying();

    /** Stops playback and frees the player. */
    public abstract void release();

    /** Leaves fullscreen when it is on; true when back was consumed. */
    public boolean handleBack() {
        return false;
    }
}
