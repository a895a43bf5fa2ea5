package app.mylibrary;

import app.library.groupview.LibraryGroupCallback;

/**
 * On the main thread: the download service reported progress for the item with this row id, so
 * its group view redraws.
 */
public final class ActivateIssueRunnable implements Runnable {
    public final MyLibraryController.DownloadStatusListener.ItemHolder holder;
    public final long rowId;

    public ActivateIssueRunnable(MyLibraryController.DownloadStatusListener.ItemHolder holder, long rowId) {
        this.holder = holder;
        this.rowId = rowId;
    }

    @Override
    public void run() {
        LibraryGroupCallback view = holder.viewRef.get();
        if (view != null) {
            view.onGroupSelected();
        }
    }
}
