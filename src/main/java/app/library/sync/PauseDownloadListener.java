/*
 * Completion callback for the downloader's task held in pageRef: success clears that reference,
 * while failure resubmits the same task to the downloader's task queue.
 */
package app.library.sync;

import app.download.CachedFileTask;

import java.io.File;

/**
 * If download is finished or failed, provides an opportunity to resume it later.
 */
public final class PauseDownloadListener implements CachedFileTask.Callback {
    public final LibraryItemDownloader owner;
    
    public PauseDownloadListener(LibraryItemDownloader owner) {
        this.owner = owner;
    }

    @Override
    public final void onDownloadFinished(boolean success, File file) {
        LibraryItemDownloader item = this.owner;

        if (success) {
            item.pageRef.set(null);
        } else {
            CachedFileTask task = item.pageRef.get();

            // A missing or already done task is not submitted again here.
            if (task != null && !task.isDone()) {
                item.taskQueue.submit(task);
            }
        }
    }
}
