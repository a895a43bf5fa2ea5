/*
 * Runs a bound Android service that starts and cancels downloads of library items and shows their
 * combined progress in a foreground notification. Clients send it Messenger messages;
 * IncomingHandler turns them into DownloadRequest objects, and startDownloads or processRequest
 * run those as tasks on a shared background executor. onCreate subscribes event-bus, connectivity
 * and network callbacks that point back at the service and then resumes downloads; onDestroy
 * cancels all items and undoes that wiring. Each item's downloader is kept in the
 * DownloadManager's listeners map under the item's row id, so a start reuses it and a stop can
 * find it to cancel.
 */
package com.evsanor.pressreader.android.core.downloading;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;

import com.evsanor.stlouis.android.hc.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.core.dialogs.BuildFlags;
import app.core.dialogs.TaskQueue;
import app.download.DownloadCallback;
import app.download.DownloadErrorLogger;
import app.download.DownloadErrorReporter;
import app.download.DownloadItemHolder;
import app.download.DownloadManager;
import app.download.DownloadNotificationUpdater;
import app.download.DownloadResultConsumer;
import app.download.DownloadStateConsumer;
import app.download.IssueNotifier;
import app.library.sync.LibraryItemDownloader;
import app.library.sync.MyLibraryCatalog;
import app.library.sync.MyLibraryItem;
import app.reader.mobile.common.core.library.documents.DocumentItemDownloader;
import app.library.reader.document.DocumentModel;
import app.logging.AppLog;
import app.events.EventBus;
import app.di.ServiceLocator;
import app.features.NewsApi;
import app.mylibrary.IssueComparator;

import androidx.core.app.NotificationCompat;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

public class DownloadService extends Service {
    public static final int defaultFlag;

    static {
        defaultFlag = 0;
    }
    
    /**
     * Reply messengers of registered clients, added and removed under a lock on this list by
     * messages 1 and 2.
     */
    public final ArrayList<Messenger> clients = new ArrayList<Messenger>();
    /**
     * The binder returned by onBind; every client message reaches IncomingHandler through it.
     */
    public final Messenger messenger = new Messenger(new IncomingHandler());

    /**
     * Non-null only while the download notification is showing: updateNotification builds it and
     * calls startForeground when it is null, and resets it to null when nothing is left
     * downloading. Volatile because executor tasks read and write it.
     */
    public volatile NotificationCompat.Builder notificationBuilder = null;
    
    /**
     * Holds every subscription made in onCreate so onDestroy can dispose them in one call.
     */
    public CompositeDisposable disposables;
    
    public DownloadManager downloadTracker;
    /**
     * Kept so onDestroy removes the same instance from the static listener list; without that the
     * list would keep the service reachable after it is destroyed.
     */
    public BuildFlags.Listener networkListener;

    @Override
    public IBinder onBind(Intent intent) {
        return messenger.getBinder();
    }
    
    @Override
    public void onCreate() {
        AppLog.debug("DownloadService", "onCreate");
        createChannels();
        downloadTracker = new DownloadManager();
        disposables = new CompositeDisposable();
        // Both event streams are observed on the main thread, and each has its own error consumer
        // so a failure is reported instead of being thrown.
        disposables.add(EventBus.instance.listen(MyLibraryCatalog.LibraryRefreshEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new DownloadResultConsumer(this), DownloadErrorReporter.INSTANCE));
        disposables.add(EventBus.instance.listen(DownloadItemHolder.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new IssueNotifier(this), DownloadErrorLogger.INSTANCE));
        disposables.add(NewsApi.observeConnectivity(new DownloadStateConsumer(this)));
        networkListener = new DownloadCallback(this);
        BuildFlags.listeners.add(networkListener);
        // Called last, once the tracker and listeners exist, because resuming can create
        // downloaders in downloadTracker.
        resumeDownloads();
    }
    
    @Override
    public void onDestroy() {
        // Queued on the executor before the subscriptions are disposed; the all-items request
        // releases or marks every item and then refreshes the notification, which ends foreground
        // mode once no item qualifies.
        processRequest(DownloadRequest.ofAll());
        disposables.dispose();
        BuildFlags.listeners.remove(networkListener);
        super.onDestroy();
    }
    
    /**
     * True only when the network is not both connected and allowed, the item is not preview-only,
     * and it is downloading. For example, with Wi-Fi-only off and a connection present the first
     * part is false, so the result is false for every item. processRequest marks items for which
     * this is true as downloaded, unless they are background-queued, and releases the rest.
     */
    public static boolean canDownload(DownloadService service, MyLibraryItem item) {
        boolean download = !(NewsApi.isNetworkConnected() && isDownloadAllowed());
        return download && !item.isPreviewOnly() && item.isDownloading();
    }
    
    /**
     * Allowed when the Wi-Fi-only setting is off, or when it is on and Wi-Fi is connected.
     */
    public static boolean isDownloadAllowed() {
        boolean userAllowed = !ServiceLocator.getInstance().getSettings().isWifiOnly() || NewsApi.isWifiConnected();
        return userAllowed;
    }
    
    public static void updateNotification(DownloadService service) {
        // Locked on the service so executor tasks calling this at the same time cannot interleave
        // building the notification with cancelling it.
        synchronized (service) {
            try {
                NotificationManager nofM = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
                
                if (service.notificationBuilder == null) {
                    Context context = service.getApplicationContext();
                    Intent intent = ServiceLocator.getInstance().getNavigator().getDefaultIntent();
                    intent.putExtra("forceOpenViewController", "MyLibraryViewController");
                    intent.setAction("OPEN LIBRARY");
                    // Request code 101 matches the notification id used by startForeground, cancel
                    // and notify below.
                    // Android 12 and later refuse a pending intent without a mutability flag.
                    PendingIntent contentIntent = PendingIntent.getActivity(context, 101, intent, PendingIntent.FLAG_IMMUTABLE);
                    // When set, the notification is built with no content intent, so tapping it
                    // opens nothing.
                    boolean suppressTapAction = ServiceLocator.getInstance().getAppConfiguration().notifications.suppressTapAction;

                    NotificationCompat.Builder builder =
                        new NotificationCompat.Builder(service, "com.evsanor.pressreader.android.channel_download");
                    builder.setContentTitle(service.getString(R.string.pr_downloading_notification_text));
                    builder.setSmallIcon(android.R.drawable.stat_sys_download);
                    builder.setContentIntent(suppressTapAction ? null : contentIntent);
                    builder.setOngoing(true);
                    builder.setOnlyAlertOnce(true);
                    // Type 2 maps to the ".downloading" channel, which createChannels registers at
                    // low importance.
                    builder.setChannelId(service.getChannelId(2));
                    service.notificationBuilder = builder;

                    // Foreground mode starts only here, on the first build; later calls update the
                    // existing notification through notify.
                    service.startForeground(101, service.notificationBuilder.build());
                }
    
                StringBuilder title = new StringBuilder();
    
                int progress = 0;
                int count = 0;
                int max = 0;
                MyLibraryCatalog catalog = ServiceLocator.getInstance().getLibrary();
                // Each active item adds its percent and 100 to the maximum. For example, two items
                // at 40 and 70 percent give progress 110 of max 200, a count of 2, and text "A,
                // B".
                for (MyLibraryItem item : catalog.getItems()) {
                    if (item.isDownloading() && !item.isSuspended && !item.isPreviewOnly()) {
                        if (count > 0) {
                            title.append(", ");
                        }
                    
                        progress += item.getDownloadPercent();
                        max += 100;
                        count++;
                    
                        title.append(item.getTitle());
                    }
                }
    
                // Clears everything when no item qualifies or all are complete, for example two
                // items at 100 percent give progress 200 against max 200. Resetting the builder
                // makes the next update rebuild it and call startForeground again.
                if (max <= 0 || progress >= max || count <= 0) {
                    service.notificationBuilder = null;
                    service.stopForeground(true);
                    if (nofM != null) {
                        nofM.cancel(101);
                    }
                } else {
                    service.notificationBuilder.setProgress(max, progress, false);
                    service.notificationBuilder.setContentText(title.toString());
                    service.notificationBuilder.setNumber(count);
                    if (nofM != null) {
                        nofM.notify(101, service.notificationBuilder.build());
                    }
                }
            } catch (NullPointerException ex) {
                // A null reference anywhere in the update ends it with a printed stack trace
                // instead of failing the executor task that called it.
                ex.printStackTrace();
            }
        }
    }
    
    /** The channels getChannelId names: from Android 8 a notification on a channel that does not exist is not shown. */
    private void createChannels() {
        // The loop index is the channel type passed to getChannelId, so the order of names must
        // stay default, issue, downloading to match types 0, 1 and 2.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            int[] names = {R.string.notification_channel_default, R.string.notification_channel_issue, R.string.notification_channel_downloading};
            for (int type = 0; type < names.length; type++) {
                manager.createNotificationChannel(new NotificationChannel(getChannelId(type), getString(names[type]),
                        type == 2 ? NotificationManager.IMPORTANCE_LOW : NotificationManager.IMPORTANCE_DEFAULT));
            }
        }
    }

    public final String getChannelId(int type) {
        // The id is the configured prefix plus a suffix: type 1 gives ".issue", type 2 gives
        // ".downloading", and any other value, including 0, gives ".default".
        String prefix = ServiceLocator.getInstance().getAppConfiguration().notificationChannelPrefix;
        switch (type) {
        case 1:
            return prefix + ".issue";
        case 2:
            return prefix + ".downloading";
        default:
            break;
        }
        return prefix + ".default";
    }
    
    public final void startDownloads(final DownloadRequest request, final boolean isQueued) {
        // The work runs on the shared executor, not on the caller's thread, so this returns at
        // once.
        TaskQueue.commonExecutor.submit(new TaskQueue.QueuedTask("Download service start downloading") {
            @Override
            public void run() {
                AppLog.debug("DownloadService", "startDownloading " + (request.allItems ? "All items" : request.itemId));
                if (!request.allItems) {
                    MyLibraryCatalog catalog = ServiceLocator.getInstance().getLibrary();
                    MyLibraryItem item = null;
                    for (MyLibraryItem candidate : catalog.getItems()) {
                        // A plain linear search by row id; an id not found in the catalog means
                        // nothing is started.
                        if (candidate != null && candidate.rowId == request.itemId) {
                            item = candidate;
                            break;
                        }
                    }
                    if (item != null && 
                        (isDownloadAllowed() || item.isBackgroundQueued) ) {

                        downloadItem(item);
                    }
                } else {
                    // a copy: the library's refresh changes its list meanwhile (sorting it in place threw)
                    List<MyLibraryItem> items = new ArrayList<>(ServiceLocator.getInstance().getLibrary().getItems());
                    // Works on a sorted copy so the order comes from IssueComparator without
                    // touching the catalog's own list.
                    Collections.sort(items, new IssueComparator());
                    for (MyLibraryItem item : items) {
                        if (item == null || item.isPreviewOnly()) {
                            continue;
                        }
                        
                        // Checked for each item, so a network change during the loop affects the
                        // items after it. Items not allowed are marked downloaded; otherwise bit
                        // 0x1000 of the status flags decides between marking not downloaded and
                        // queuing.
                        if (!isDownloadAllowed() && !item.isBackgroundQueued) {
                            item.markDownloaded();
                        } else if ((item.getStatusFlags() & 0x1000) != 0) {
                            item.markNotDownloaded();
                        } else {
                            item.queueDownload(isQueued);
                        }
                    }
                }
            }
        });
    }
    
    public final void downloadItem(MyLibraryItem item) {
        // Installed before either branch, so progress reported by the item reaches the
        // notification.
        item.setProgressListener(new DownloadNotificationUpdater(this, item));

        // check the base directory exists
        if (item.storageDir != null && !item.getBaseDirectory(true).exists()) {
            // When the item has a storage directory that no longer exists, a stop request for the
            // item is queued and it is marked downloaded instead of being started.
            processRequest(DownloadRequest.ofItem(item.rowId));
            item.markDownloaded();
        } else {
            DownloadManager tracker = downloadTracker;
            LibraryItemDownloader downloader;
            // reuse the downloader already registered for this item
            synchronized (tracker.listeners) {
                downloader = tracker.listeners.get(item.rowId);
                if (downloader == null) {
                    if (item instanceof DocumentModel) {
                        downloader = new DocumentItemDownloader((DocumentModel) item, tracker.executor);
                    } else {
                        downloader = new LibraryItemDownloader(item, tracker.executor);
                    }
                    tracker.listeners.put(item.rowId, downloader);
                }
            }
            // Started outside the lock so a long start does not block other lookups in the map.
            downloader.start();
        }
    }
    
    public final void resumeDownloads() {
        // Because && binds tighter than ||, this reads as connected and (the user setting is on,
        // or both build flags are set).
        final boolean isQueued = NewsApi.isNetworkConnected() && 
            (ServiceLocator.getInstance().getSettings().isAutoDownloadEnabled() || BuildFlags.autoDownloadEnabled && BuildFlags.autoDownloadReady);

        if (isQueued) {
            startDownloads(DownloadRequest.ofAll(), true);
        } else {
            // Without auto-download, every item goes through the all-items branch of
            // processRequest instead of being queued.
            processRequest(DownloadRequest.ofAll());
        }
    }
    
    public final void processRequest(final DownloadRequest request) {
        TaskQueue.commonExecutor.submit(new TaskQueue.QueuedTask("Download service start downloading") {
            @Override
            public void run() {
                // The all-items branch uses canDownload for each item without taking the catalog
                // lock.
                if (request.allItems) {
                    MyLibraryCatalog catalog = ServiceLocator.getInstance().getLibrary();
                    for (MyLibraryItem item : catalog.getItems()) {
                        if (canDownload(DownloadService.this, item)) {
                            if (!item.isBackgroundQueued) {
                                item.markDownloaded();
                            }
                        } else {
                            item.releaseDownload();
                        }
                    }
                } else {
                    MyLibraryCatalog catalog = ServiceLocator.getInstance().getLibrary();
                    MyLibraryItem item = null;
                    // The single-item search holds the catalog's read lock so the list does not
                    // change while it is scanned; the finally block releases it even if the scan
                    // throws.
                    MyLibraryCatalog.lock.readLock().lock();
                    try {
                        for (MyLibraryItem candidate : catalog.getItems()) {
                            if (candidate.rowId == request.itemId) {
                                item = candidate;
                                break;
                            }
                        }
                    } finally {
                        MyLibraryCatalog.lock.readLock().unlock();
                    }
                    if (item != null) {
                        item.releaseDownload();
                    }
                    DownloadManager tracker = downloadTracker;
                    // Looked up under the same lock downloadItem uses, so a downloader being
                    // registered cannot be missed halfway.
                    synchronized (tracker.listeners) {
                        LibraryItemDownloader downloader = tracker.listeners.get(request.itemId, null);
                        if (downloader != null) {
                            downloader.cancelAll();
                        }
                    }
                }
                
               // Runs after either branch so the notification reflects the items just released or
               // marked.
               updateNotification(DownloadService.this);
            }
        });
    }
    
    public class IncomingHandler extends Handler {
        @Override 
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // register a client
                case 1:
                    synchronized (clients) {
                        clients.add(msg.replyTo);
                    }
                    break;
                // unregister a client
                case 2:
                    synchronized (clients) {
                        clients.remove(msg.replyTo);
                    }
                    break;
                // start downloading an item
                case 3: {
                    // arg1 carries the item's row id as an int, widened to the request's long id.
                    DownloadRequest request = DownloadRequest.ofItem(msg.arg1);
                    startDownloads(request, false);
                    break;
                }
                // stop downloading an item
                case 4:
                    processRequest(DownloadRequest.ofItem(msg.arg1));
                    break;
                default:
                    // Unknown message codes go to the default Handler behaviour.
                    super.handleMessage(msg);
                    break;
            }
        }
    }    
    
    /**
     * A request for either one item, by row id, or all items; when allItems is true, itemId is
     * never read.
     */
    public static class DownloadRequest {
        public final long itemId;
        public final boolean allItems;
        
        public DownloadRequest(long itemId, boolean allItems) {
            this.itemId = itemId;
            this.allItems = allItems;
        }
        
        public static DownloadRequest ofAll() {
            // Integer.MIN_VALUE only fills the id field; both consumers check allItems first.
            return new DownloadRequest(Integer.MIN_VALUE, true);
        }
        
        public static DownloadRequest ofItem(long itemId) {
            return new DownloadRequest(itemId, false);
        }
    }
}
