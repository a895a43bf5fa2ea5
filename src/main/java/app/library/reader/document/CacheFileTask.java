/*
 * Download task for a document item. It writes into a file named "pdf" inside the owning item's
 * content directory, and it clears that item's stored PDF ranges when the download starts.
 */
package app.library.reader.document;

import app.library.sync.LibraryItemDownloader;
import app.library.sync.MyLibraryItem;
import app.reader.mobile.common.core.library.documents.DocumentItemDownloader;

import java.io.File;
import java.util.Objects;

public class CacheFileTask extends LibraryItemDownloader.DownloadTask {
	public final DocumentItemDownloader owner;

	public CacheFileTask(DocumentItemDownloader downloader, int size, boolean resume, int min, int max) {
		// DownloadTask is an inner class, so the downloader is passed as the enclosing instance
		// and is also kept in owner.
		downloader.super(size, resume, min, max);
		this.owner = downloader;
	}

	@Override // app.library.sync.LibraryItemDownloader.DownloadTask
	public File getCacheFile() {
		MyLibraryItem item = this.owner.libraryItem;
		Objects.requireNonNull(item);
		return new File(item.getContentDirectory(true), "pdf");
	}

	@Override // app.library.sync.LibraryItemDownloader.DownloadTask
	public void onStart() {
		this.owner.libraryItem.deletePdfRanges();
	}
}
