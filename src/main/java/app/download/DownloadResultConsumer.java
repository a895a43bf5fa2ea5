/*
 * RxJava consumer for library refresh events. Each event asks the service to start downloads for a
 * request covering all items, with false as the second argument.
 */
package app.download;

import com.evsanor.pressreader.android.core.downloading.DownloadService;

import app.library.sync.MyLibraryCatalog;

public final class DownloadResultConsumer implements io.reactivex.functions.Consumer {
    public final DownloadService service;

    public DownloadResultConsumer(DownloadService downloadService) {
        this.service = downloadService;
    }

    @Override
    public final void accept(Object obj) {
        DownloadService downloadService = this.service;
        // Any value that isn't a LibraryRefreshEvent throws ClassCastException here; the event's
        // fields are never read.
        MyLibraryCatalog.LibraryRefreshEvent libraryRefreshEvent = (MyLibraryCatalog.LibraryRefreshEvent) obj;
        downloadService.startDownloads(DownloadService.DownloadRequest.ofAll(), false);
    }
}
