/*
 * Download task, created with status bit 512, that writes into the item's index directory. It
 * reports itself as persistent, unlike the base DownloadTask default of false; resetDownloadState
 * clears bit 0x200 and deletes this same directory.
 */
package app.library.sync;

import java.io.File;

public class ExpungeFileDownloader extends LibraryItemDownloader.DownloadTask {
    public ExpungeFileDownloader(LibraryItemDownloader libraryItemDownloader, int statusBit, boolean cacheable, int kind, int estimatedSize) {
        libraryItemDownloader.super( statusBit, cacheable, kind, estimatedSize);
        this.owner = libraryItemDownloader;
    }
    public final LibraryItemDownloader owner;

    @Override
    public File getCacheFile() {
        return owner.settings.getIndexDirectory();
    }

    @Override
    public boolean isPersistent() {
        return true;
    }
}
