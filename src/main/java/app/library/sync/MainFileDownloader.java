/*
 * Download task, created with status bit 16, that writes into the item's pages directory. It keeps
 * the base defaults for persistence and onStart.
 */
package app.library.sync;

import java.io.File;

public class MainFileDownloader extends LibraryItemDownloader.DownloadTask {
    public MainFileDownloader(LibraryItemDownloader libraryItemDownloader, int statusBit, boolean cacheable, int kind, int estimatedSize) {
        libraryItemDownloader.super( statusBit, cacheable, kind, estimatedSize);
        this.owner = libraryItemDownloader;
    }
    public final LibraryItemDownloader owner;

    @Override
    public File getCacheFile() {
        return owner.settings.getPagesDirectory();
    }
}
