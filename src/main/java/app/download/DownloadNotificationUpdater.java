/*
 * Reacts to progress on one library item in four steps, in this order. It refreshes the service's
 * ongoing notification. Once bit value 4 is set in the status flags, it posts a one-time "issue
 * ready" notification with cover art and an open action. For preview-only items it publishes a
 * library refresh and saves the item. Last, it forwards the progress to every registered client
 * messenger. Cover images load through Glide's blocking get, so this callback waits on the network
 * before clients hear of the progress.
 */
package app.download;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;

import com.evsanor.pressreader.android.core.downloading.DownloadService;
import com.evsanor.stlouis.android.hc.R;

import java.util.Locale;
import java.util.Objects;

import app.events.EventBus;
import app.features.NewsApi;
import app.library.sync.MyLibraryCatalog;
import app.library.sync.MyLibraryItem;
import app.core.glide.transform.CoverTransformation;
import app.di.ServiceLocator;

public class DownloadNotificationUpdater implements MyLibraryItem.ProgressListener {
    public final MyLibraryItem item;
    public final DownloadService service;

    public DownloadNotificationUpdater(DownloadService downloadService, MyLibraryItem myLibraryItem) {
        this.service = downloadService;
        this.item = myLibraryItem;
    }

    @Override
    public void onProgressChanged(int progress) {
        DownloadService.updateNotification(this.service);
        // Cursor over service.clients; it advances only when a send succeeds.
        int index = 0;
        // Runs the notification block only when bit value 4 is set in the item's status flags.
        if ((this.item.getStatusFlags() & 4) != 0) {
            DownloadService downloadService = this.service;
            MyLibraryItem item = this.item;
            // Fails fast with NullPointerException if the service is null, before any notification
            // work starts.
            Objects.requireNonNull(downloadService);
            // show the "issue ready" notification only once per item
            if (item.shouldNotify) {
                ServiceLocator.AppContext.getNavigator();
                androidx.core.app.NotificationCompat.Builder builder = ServiceLocator.AppContext.getDialogFactory()
                        .createNotification(ServiceLocator.getInstance().context, null, "MyLibraryViewController", item.getTitle(),
                        item.localizeName(downloadService.getString(R.string.date_format_1), Locale.getDefault()),
                        "com.evsanor.pressreader.android.channel_download");
                try {
                    // The large icon is a 64 dp square, converted to pixels for the device
                    // density.
                    int iconSize = NewsApi.dpToPx(64);
                    // submit(...).get() blocks this thread until the bitmap loads or throws. A
                    // failure jumps to the catch below, so the notification is still posted, just
                    // without images.
                    builder.setLargeIcon(com.bumptech.glide.Glide.with(downloadService.getBaseContext()).asBitmap().load(item.getThumbnailUrl(iconSize)).submit(iconSize, iconSize).get());
                    int pictureWidth = NewsApi.dpToPx(450);
                    String imageUrl = item.getThumbnailUrl(pictureWidth);
                    // Falls back to the 64 dp thumbnail URL when the 450 dp request gives an empty
                    // URL. The target is pictureWidth by half of it, so 900 px wide yields a
                    // 900x450 bitmap.
                    Bitmap bitmap = com.bumptech.glide.Glide.with(downloadService.getBaseContext()).asBitmap()
                            .load(TextUtils.isEmpty(imageUrl) ? item.getThumbnailUrl(iconSize) : imageUrl)
                            .apply(new com.bumptech.glide.request.RequestOptions().transform(new CoverTransformation())).submit(pictureWidth, pictureWidth / 2).get();
                    androidx.core.app.NotificationCompat.BigPictureStyle style = new androidx.core.app.NotificationCompat.BigPictureStyle();
                    style.bigPicture(bitmap);
                    builder.setStyle(style);
                } catch (Throwable e) {
                    // Image errors are only printed so that the text notification still goes out.
                    e.printStackTrace();
                }
                Intent intent = ServiceLocator.AppContext.getNavigator().createIssueIntent(item);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setAction(Intent.ACTION_VIEW);
                // The issue id's hash is both the request code and the notification id, so a later
                // notification for the same issue replaces this one. FLAG_ONE_SHOT lets the intent
                // fire only once.
                PendingIntent activity = PendingIntent.getActivity(downloadService.getBaseContext(), item.getIssueId().hashCode(), intent,
                        PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
                // The uppercase "open" action and a tap on the body both fire the same one-shot
                // intent.
                builder.addAction(0, downloadService.getString(R.string.menu_issue_open).toUpperCase(), activity);
                builder.setContentIntent(activity);
                builder.setAutoCancel(true);
                // The service's channel id replaces the channel string passed to
                // createNotification.
                builder.setChannelId(downloadService.getChannelId(1));
                ((NotificationManager) downloadService.getBaseContext().getSystemService("notification"))
                        .notify(item.getIssueId().hashCode(), builder.build());
                item.shouldNotify = false;
                item.firstDownloadPending = false;
            }
        }
        if (this.item.isPreviewOnly()) {
            // For preview-only items this refresh and save happen on every progress tick, not only
            // once.
            EventBus.instance.subject.onNext(new MyLibraryCatalog.LibraryRefreshEvent());
            this.item.save();
        }
        // The size check, send and removal all run under the clients lock, so the list can't
        // change mid-loop through code that syncs on the same object.
        synchronized (this.service.clients) {
            // clients that can no longer be reached are dropped from the list
            while (index < this.service.clients.size()) {
                Messenger messenger = this.service.clients.get(index);
                try {
                    // Message code 5 carries the row id cast to int in arg1 and the progress in
                    // arg2; DownloadServiceClient.ClientHandler reads code 5 and arg1.
                    messenger.send(Message.obtain(null, 5, (int) this.item.rowId, progress));
                    index++;
                } catch (RemoteException e) {
                    // Index stays the same because the next client shifts down into this slot.
                    this.service.clients.remove(index);
                }
            }
        }
    }
}
