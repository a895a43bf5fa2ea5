/*
 * RxJava consumer that casts each received value to Throwable and logs it under the
 * "DownloadService" tag; a value that isn't a Throwable fails the cast.
 */
package app.download;

import com.evsanor.pressreader.android.core.downloading.DownloadService;

import app.logging.AppLog;

public final class DownloadErrorLogger implements io.reactivex.functions.Consumer {
    public static final DownloadErrorLogger INSTANCE = new DownloadErrorLogger();

    @Override
    public final void accept(Object obj) {
        Throwable th = (Throwable) obj;
        int i = DownloadService.defaultFlag;
        AppLog.error("DownloadService", th);
    }
}
