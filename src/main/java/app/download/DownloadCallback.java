/*
 * Build-flag listener that ignores both flag values: every change, whatever the values, just asks
 * the download service to resume its downloads.
 */
package app.download;

import com.evsanor.pressreader.android.core.downloading.DownloadService;

import app.core.dialogs.BuildFlags;

public final class DownloadCallback implements BuildFlags.FlagListener {
    public final DownloadService service;

    public DownloadCallback(DownloadService downloadService) {
        this.service = downloadService;
    }

    @Override
    public final void onFlagsChanged(boolean z, boolean z2) {
        this.service.resumeDownloads();
    }
}
