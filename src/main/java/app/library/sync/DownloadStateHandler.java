package app.library.sync;

import com.evsanor.stlouis.android.hc.R;

import app.download.CachedFileTask;

/**
 * Second step of a download: queues every part of the issue the device uses and does not hold
 * yet, with the cover; an issue that could not be activated ends its download with the
 * connection error, one whose licence the service refused says so.
 */
public final class DownloadStateHandler implements io.reactivex.functions.Consumer<Boolean> {
    public final LibraryItemDownloader owner;

    public DownloadStateHandler(LibraryItemDownloader owner) {
        this.owner = owner;
    }

    @Override
    public final void accept(Boolean activated) {
        LibraryItemDownloader owner = this.owner;
        if (!activated) {
            CachedFileTask.showErrorDialog(R.string.dlg_bad_connection);
            owner.settings.releaseDownload();
            return;
        }
        // a licence the service refused (StatusCode ActivationFailed: ErrorElementListener released the download, no URLs)
        if (!owner.settings.isDownloading() && owner.firstPageDownloader.pendingUrls.isEmpty()) {
            CachedFileTask.showErrorDialog(R.string.error_request_access_result_102);
            return;
        }
        owner.updateWidget();
        LibraryItemDownloader.DownloadTask[] tasks = {owner.mainFileDownloader, owner.pdfFileDownloader,
                owner.thumbnailFileDownloader, owner.expungeFileDownloader, owner.firstPageDownloader,
                owner.searchIndexDownloader};
        for (LibraryItemDownloader.DownloadTask task : tasks) {
            if ((owner.settings.validFlagsMask & task.statusBit) != 0 && (owner.getStateFlags() & task.statusBit) == 0) {
                synchronized (owner.downloaders) {
                    if (!owner.downloaders.contains(task)) {
                        owner.downloaders.add(task);
                    }
                }
                if (task.paused && task.cacheRef.get() != null) {
                    // a file that failed stays cached in its task: it is fetched again
                    task.paused = false;
                    task.startDownload();
                } else {
                    task.enqueue();
                }
            }
        }
        owner.settings.updateStatusFlags();
        owner.settings.setProgress(owner.computeProgress(), true);
    }
}
