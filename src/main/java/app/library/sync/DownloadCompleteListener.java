/*
 * Handles the end of one download task of a LibraryItemDownloader. A successful, valid file sets
 * the task's status bit in the shared settings, refreshes progress, clears the task's cache
 * reference, calls onStart and posts a CacheUpdateTask event on the bus. A cacheable file that
 * fails validation is deleted and requeued once. Every path that does not requeue then checks all
 * of the downloader's tasks for a bad connection.
 */
package app.library.sync;

import app.di.ServiceLocator;
import app.events.EventBus;
import app.news.reader.main.model.cache.CacheUpdateTask;
import app.download.CachedFileTask;
import com.evsanor.stlouis.android.hc.R;

import java.io.File;
import java.util.List;

public final class DownloadCompleteListener implements CachedFileTask.Callback {
    public final LibraryItemDownloader.DownloadTask holder;

    public DownloadCompleteListener(LibraryItemDownloader.DownloadTask holder) {
        this.holder = holder;
    }

    @Override
    public final void onDownloadFinished(boolean success, File file) {
        LibraryItemDownloader.DownloadTask holder = this.holder;

        // Each callback marks the task paused; started records success, so a failed task counts as
        // paused but not started in the check below.
        holder.paused = true;
        holder.started = success;

        if (success) {
            boolean shouldCompleteDownload = true;

            if (holder.cacheable) {
                // a persistent file that no longer exists is not validated
                boolean checkFile = !holder.isPersistent() || file.exists();

                // a file that fails validation is deleted and its download queued once more
                if (checkFile && !holder.getOwner().settings.isFileValid(file)) {
                    shouldCompleteDownload = false;

                    file.delete();
                    holder.bytesDone = 0L;
                    holder.started = false;

                    // finished allows one retry: the first invalid file requeues the cached task
                    // and returns, a second falls through with shouldCompleteDownload false.
                    if (!holder.finished) {
                        holder.finished = true;

                        CachedFileTask cache = holder.cacheRef.get();

                        if (cache != null) {
                            // download again
                            holder.getOwner().taskQueue.submit(cache);
                            return;
                        }
                    }
                }
            }

            if (shouldCompleteDownload) {
                LibraryItemDownloader downloader = holder.getOwner();

                // The atomic OR keeps bits set by other tasks; flags 0b01 with statusBit 0b10
                // become 0b11.
                downloader.settings.statusFlags.updateAndGet(flags -> flags | holder.statusBit);
                downloader.settings.updateStatusFlags();
                downloader.settings.setProgress(downloader.computeProgress(), true);

                holder.cacheRef.set(null);

                holder.onStart();

                try {
                    EventBus bus = EventBus.instance;
                    CacheUpdateTask event = new CacheUpdateTask(holder.getOwner().settings, holder.statusBit, null);
                    bus.subject.onNext(event);
                } catch (Throwable e) {
                    ServiceLocator.getInstance().errorLogger.report(e);
                }
            }
        }

        final LibraryItemDownloader downloader = holder.getOwner();

        boolean allPaused = true;
        boolean allStarted = true;

        List<LibraryItemDownloader.DownloadTask> downloaders = downloader.snapshotDownloaders();
        for (LibraryItemDownloader.DownloadTask d : downloaders) {
            allPaused &= d.paused;
            allStarted &= d.started;
        }

        // With one task succeeded and one failed, allPaused is true and allStarted false, so the
        // dialog shows; an empty task list leaves both true.
        if (allPaused && !allStarted) {
            CachedFileTask.showErrorDialog(R.string.dlg_bad_connection);
            downloader.settings.releaseDownload();
        }
    }
}
