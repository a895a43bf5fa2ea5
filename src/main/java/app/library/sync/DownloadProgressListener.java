/*
 * Progress callback for one download task: stores the task's byte counts, then recomputes the
 * owning downloader's overall progress and pushes it to settings with false, where the completion
 * listener passes true.
 */
package app.library.sync;

import app.download.CachedFileTask;

public final class DownloadProgressListener implements CachedFileTask.ProgressCallback {
    public final LibraryItemDownloader.DownloadTask holder;

    public DownloadProgressListener(LibraryItemDownloader.DownloadTask holder) {
        this.holder = holder;
    }

    @Override
    public final void onProgress(long bytesDone, long bytesTotal) {
        LibraryItemDownloader.DownloadTask holder = this.holder;
        // update task download progress
        holder.bytesDone = bytesDone;
        holder.bytesTotal = bytesTotal;
        // update item download progress
        LibraryItemDownloader downloader = holder.getOwner();
        downloader.settings.setProgress(downloader.computeProgress(), false);
    }

}
