/*
 * Download task, created with status bit 8, that writes into the item's layout directory. Starting
 * it marks the search index as begun and queues a background index build.
 */
package app.library.sync;

import app.core.dialogs.TaskQueue;

import java.io.File;

public class SearchIndexDownloader extends LibraryItemDownloader.DownloadTask {
    public SearchIndexDownloader(LibraryItemDownloader libraryItemDownloader, int statusBit, boolean cacheable, int kind, int estimatedSize) {
        libraryItemDownloader.super( statusBit, cacheable, kind, estimatedSize);
        this.owner = libraryItemDownloader;
    }
    public final LibraryItemDownloader owner;

    @Override
    public File getCacheFile() {
        return owner.settings.getLayoutDirectory();
    }

    @Override
    public void onStart() {
        // Bit 0x400 is what requestActivation checks to decide whether a changed expunge version
        // also resets the layout and index.
        owner.settings.statusFlags.updateAndGet(flags -> flags | 0x400);
        owner.settings.updateStatusFlags();
        TaskQueue.commonExecutor.submit(
                new SearchRunnable(owner, "MylibraryItemDownloader searchRunnable"));
    }
}
