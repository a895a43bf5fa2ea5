package app.reader.mobile.common.core.library.documents;

import app.core.dialogs.TaskQueue;
import app.library.reader.document.DocumentModel;
import app.library.sync.LibraryItemDownloader;

/**
 * Downloader for a document item of the library; it runs the same download tasks on the shared
 * download queue.
 */
public final class DocumentItemDownloader extends LibraryItemDownloader {
    public DocumentItemDownloader(DocumentModel document, TaskQueue taskQueue) {
        super(document, taskQueue);
    }
}
