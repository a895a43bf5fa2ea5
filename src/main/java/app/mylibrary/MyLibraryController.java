package app.mylibrary;

import android.util.SparseArray;

import java.lang.ref.WeakReference;

import app.di.ServiceLocator;
import app.download.DownloadServiceClient;
import app.library.groupview.LibraryGroupCallback;
import app.torsatra.BaseReaderActivity;

/**
 * Keeps the library items shown on one activity (an issue's screen, the reader) in step with the
 * download service: while subscribed, the service's progress reports reach each registered group
 * view (see ActivateIssueRunnable), which then redraws its item.
 */
public class MyLibraryController {
    public final BaseReaderActivity context;
    public final DownloadStatusListener statusListener = new DownloadStatusListener();

    public MyLibraryController(BaseReaderActivity context) {
        this.context = context;
    }

    /**
     * Called once work on an item is done (an issue's reset, ResetIssueRunnable, which runs at once on
     * the user's yes): the issue screen's controller (IssueViewModel's, the one a reset is given)
     * refreshes the group and download state; this one shows no issue.
     */
    public void setBusy(boolean value) {
    }

    /** Registers a group view without taking over the progress reports. */
    public void addToCache(LibraryGroupItem groupItem, LibraryGroupCallback callback) {
        statusListener.holders.put(System.identityHashCode(callback), new DownloadStatusListener.ItemHolder(callback));
        DownloadServiceClient client = getClient();
        if (client != null && client.listener == null) {
            client.listener = statusListener;
        }
    }

    /** Registers a group view and routes the service's progress reports to this controller. */
    public void subscribe(LibraryGroupItem groupItem, LibraryGroupCallback callback) {
        addToCache(groupItem, callback);
        DownloadServiceClient client = getClient();
        if (client != null) {
            client.listener = statusListener;
        }
    }

    public void unsubscribe() {
        statusListener.holders.clear();
        DownloadServiceClient client = getClient();
        if (client != null && client.listener == statusListener) {
            client.listener = null;
        }
    }

    public void dispose() {
        unsubscribe();
    }

    private static DownloadServiceClient getClient() {
        Object client = ServiceLocator.getInstance().downloadServiceClient;
        return client instanceof DownloadServiceClient ? (DownloadServiceClient) client : null;
    }

    /** The group views to tell about progress, held weakly so that a closed screen is not kept. */
    public static class DownloadStatusListener implements DownloadServiceClient.Listener {
        public final SparseArray<ItemHolder> holders = new SparseArray<>();

        public static class ItemHolder {
            public final WeakReference<LibraryGroupCallback> viewRef;

            public ItemHolder(LibraryGroupCallback view) {
                this.viewRef = new WeakReference<>(view);
            }
        }
    }
}
