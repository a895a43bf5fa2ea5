/*
 * Completion callback for the downloader's task held in cidLookupRef: success clears that
 * reference, while failure resubmits the same task to the downloader's task queue.
 */
package app.library.sync;

import app.download.CachedFileTask;

import java.io.File;

/**
 * If download is finished or failed, provides an opportunity to resume it later.
 */
public final class ClearDownloadListener implements CachedFileTask.Callback {
    public final LibraryItemDownloader owner;

    public ClearDownloadListener(LibraryItemDownloader owner) {
        this.owner = owner;
    }

    @Override
    public final void onDownloadFinished(boolean success, File file) {
        LibraryItemDownloader d = this.owner;

        if (success) {
            d.cidLookupRef.set(null);
        } else {
            CachedFileTask task = d.cidLookupRef.get();

            // A missing or already done task is not submitted again here.
            if (task != null && !task.isDone()) {
                d.taskQueue.submit(task);
            }
        }
    }
}
