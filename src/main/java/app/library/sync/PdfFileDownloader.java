/*
 * Download task, created with status bit 2048, that writes into the item's small-pages directory.
 * It keeps the base defaults for persistence and onStart.
 */
package app.library.sync;

import java.io.File;

public class PdfFileDownloader extends LibraryItemDownloader.DownloadTask {
    public PdfFileDownloader(LibraryItemDownloader libraryItemDownloader, int statusBit, boolean cacheable, int kind, int estimatedSize) {
        libraryItemDownloader.super( statusBit, cacheable, kind, estimatedSize);
        this.owner = libraryItemDownloader;
    }
    public final LibraryItemDownloader owner;

    @Override
    public File getCacheFile() {
        return owner.settings.getSmallPagesDirectory();
    }
}
