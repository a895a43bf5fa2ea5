/*
 * RxJava consumer of Boolean values: each value, true or false, makes the download service resume
 * downloads, and a non-Boolean value fails the cast.
 */
package app.download;

import com.evsanor.pressreader.android.core.downloading.DownloadService;

public final class DownloadStateConsumer implements io.reactivex.functions.Consumer {
    public final DownloadService service;

    public DownloadStateConsumer(DownloadService downloadService) {
        this.service = downloadService;
    }

    @Override
    public final void accept(Object obj) {
        DownloadService downloadService = this.service;
        Boolean bool = (Boolean) obj;
        downloadService.resumeDownloads();
    }
}
