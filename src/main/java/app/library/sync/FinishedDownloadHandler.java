package app.library.sync;

import java.util.ArrayList;

import app.download.CachedFileTask;

/**
 * After a new activation, starts the queued parts that now have URLs; a part that still has none
 * is finished as failed, so that the download does not wait for it.
 */
public final class FinishedDownloadHandler implements io.reactivex.functions.Consumer<Boolean> {
    public final LibraryItemDownloader owner;

    public FinishedDownloadHandler(LibraryItemDownloader owner) {
        this.owner = owner;
    }

    @Override
    public final void accept(Boolean activated) {
        for (LibraryItemDownloader.DownloadTask task : owner.snapshotDownloaders()) {
            CachedFileTask cacheTask = task.cacheRef.get();
            // Parts already queued or under way are left alone.
            if (cacheTask == null || task.paused || task.bytesDone > 0 || owner.taskQueue.executor.getQueue().contains(cacheTask)) {
                continue;
            }
            if (activated && !task.pendingUrls.isEmpty()) {
                owner.taskQueue.submit(cacheTask);
            } else {
                cacheTask.urls = new ArrayList<>();
                CachedFileTask.Callback callback = cacheTask.completionListener.get();
                if (callback != null) {
                    callback.onDownloadFinished(false, task.getCacheFile());
                }
            }
        }
    }
}
