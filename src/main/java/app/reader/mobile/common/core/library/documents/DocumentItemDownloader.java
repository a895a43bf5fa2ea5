package app.reader.mobile.common.core.library.documents;

import app.core.dialogs.TaskQueue;
import app.library.reader.document.CacheFileTask;
import app.library.reader.document.DocumentModel;
import app.library.sync.LibraryItemDownloader;

/**
 * Downloader for a document item of the library; it runs the same download tasks on the shared
 * download queue, but the document's PDF is fetched by a CacheFileTask (no first page is rendered
 * from it).
 */
public final class DocumentItemDownloader extends LibraryItemDownloader {
    public final DocumentModel libraryItem;

    public DocumentItemDownloader(DocumentModel document, TaskQueue taskQueue) {
        super(document, taskQueue);
        this.libraryItem = document;
        firstPageDownloader = new CacheFileTask(this, 128, false, 1, 60);
    }
}
