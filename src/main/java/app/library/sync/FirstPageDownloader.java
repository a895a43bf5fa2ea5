/*
 * Download task that writes into the item's PDF directory. When started, it deletes the stored PDF
 * ranges and schedules at most one first-page render on the common executor.
 */
package app.library.sync;

import app.core.dialogs.TaskQueue;

import java.io.File;

public class FirstPageDownloader extends LibraryItemDownloader.DownloadTask {
    public FirstPageDownloader(LibraryItemDownloader libraryItemDownloader, int statusBit, boolean cacheable, int kind, int estimatedSize) {
        libraryItemDownloader.super( statusBit, cacheable, kind, estimatedSize);
        this.owner = libraryItemDownloader;
    }
    public final LibraryItemDownloader owner;

    @Override
    public File getCacheFile() {
        return owner.settings.getPdfDirectory();
    }

    @Override
    public void onStart() {
        owner.settings.deletePdfRanges();
        // No render is started if the item is marked or a render task is already recorded in
        // firstPageTaskRef.
        if (!(owner.settings.isMarked() || owner.firstPageTaskRef.get() != null)) {
            final PdfPageRenderTask renderTask = new PdfPageRenderTask(
                    owner,
                    "Generate first page");
            // Only the call that installs its task submits it, so two concurrent onStart calls
            // cannot both queue a render. cancelAll later takes the task out of this reference.
            if (owner.firstPageTaskRef.compareAndSet(null, renderTask)) {
                TaskQueue.commonExecutor.submit(renderTask);
            }
        }
    }
}
