package com.evsanor.pressreader.android.thumbnail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

/**
 * Download bar of one issue: hidden until its issue has a state, full once the issue is ready.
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
        setVisibility(state != State.None ? View.VISIBLE : View.GONE);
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

    /** As IssueViewModel.updateDownloadState: full once the issue is complete, Cloud while held, else its percent. */
    public void setMylibraryGroup(app.mylibrary.LibraryGroupItem group) {
        app.library.sync.MyLibraryItem item = group.item;
        if (item == null || item.isLocked) {
            reset();
        } else if (item.isPreviewOnly()) {
            setState(State.Ready, getMax());
        } else {
            setState(item.isDownloadFlagSet() ? State.Cloud : State.Downloading, item.getDownloadPercent());
        }
    }
}
