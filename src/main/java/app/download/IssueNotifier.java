/*
 * Posts an "issue available" notification for the library item in each received
 * DownloadItemHolder, unless download notifications are turned off in settings.
 */
package app.download;

import android.app.NotificationManager;

import com.evsanor.pressreader.android.core.downloading.DownloadService;
import com.evsanor.stlouis.android.hc.R;

import java.util.Locale;
import java.util.Objects;

import app.library.sync.MyLibraryItem;
import app.di.ServiceLocator;

public final class IssueNotifier implements io.reactivex.functions.Consumer {
    public final DownloadService service;

    public IssueNotifier(DownloadService downloadService) {
        this.service = downloadService;
    }

    @Override
    public final void accept(Object obj) {
        DownloadService downloadService = this.service;
        DownloadItemHolder holder = (DownloadItemHolder) obj;
        // Throws NullPointerException if the service is null, before settings are checked.
        Objects.requireNonNull(downloadService);
        MyLibraryItem item = holder.item;
        if (!ServiceLocator.AppContext.getSettings().download.notificationsDisabled) {
            ServiceLocator.AppContext.getNavigator();
            // The title is the auto_download_issue_available string formatted with the item's
            // title. The text is the item's name localized with the date_format_1 pattern and the
            // default locale.
            androidx.core.app.NotificationCompat.Builder jVar = ServiceLocator.AppContext.getDialogFactory()
                    .createNotification(ServiceLocator.getInstance().context, null, "MyLibraryViewController",
                    downloadService.getString(R.string.auto_download_issue_available, item.getTitle()),
                    item.localizeName(downloadService.getString(R.string.date_format_1), Locale.getDefault()),
                    "com.evsanor.pressreader.android.channel_download");
            jVar.setAutoCancel(true);
            // The channel comes from the service. The notification id, posted next, is the issue
            // id's hash, the same id DownloadNotificationUpdater uses, so one notification
            // replaces the other for the same issue.
            jVar.setChannelId(downloadService.getChannelId(1));
            ((NotificationManager) downloadService.getBaseContext().getSystemService("notification")).notify(item.getIssueId().hashCode(), jVar.build());
        }
    }
}
