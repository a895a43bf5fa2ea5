/*
 * RxJava error consumer: each value is cast to Throwable and logged with the "DownloadService"
 * tag, so a value of another type fails the cast.
 */
package app.download;

import com.evsanor.pressreader.android.core.downloading.DownloadService;

import app.logging.AppLog;

public final class DownloadErrorReporter implements io.reactivex.functions.Consumer {
    public static final DownloadErrorReporter INSTANCE = new DownloadErrorReporter();

    @Override
    public final void accept(Object obj) {
        Throwable th = (Throwable) obj;
        int i = DownloadService.defaultFlag;
        AppLog.error("DownloadService", th);
    }
}
