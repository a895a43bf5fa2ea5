package com.evsanor.pressreader.android.thumbnail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

/**
 * Download bar of one issue: hidden until a download runs, full once the issue is ready.
 */
public class NewspaperDownloadProgress extends ProgressBar {

    /** Where an issue's download stands, as trackers report it. */
    public enum Status {
        Cloud, Downloading, Downloaded, Ready, Stopped
    }

    /** What the bar shows. */
    public enum State {
        None, Cloud, Downloading, Ready
    }

    public NewspaperDownloadProgress(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        setMax(100);
        reset();
    }

    /**
     * A negative progress leaves the bar indeterminate while downloading.
     */
    public void setState(State state, int progress) {
        setVisibility(state == State.Downloading || state == State.Ready ? View.VISIBLE : View.GONE);
        setIndeterminate(state == State.Downloading && progress < 0);
        if (state == State.Ready) {
            setProgress(getMax());
        } else if (progress >= 0) {
            setProgress(progress);
        }
    }

    public void reset() {
        setState(State.None, 0);
    }

    /** Follows the group's library issue: full once downloaded, its percent while downloading, hidden otherwise. */
    public void setMylibraryGroup(app.mylibrary.LibraryGroupItem group) {
        app.library.sync.MyLibraryItem item = group.item;
        if (item != null && item.isDownloadFlagSet()) {
            setState(State.Ready, getMax());
        } else if (item != null && item.isDownloading()) {
            setState(State.Downloading, item.getDownloadPercent());
        } else {
            reset();
        }
    }
}
