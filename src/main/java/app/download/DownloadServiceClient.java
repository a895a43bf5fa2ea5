/*
 * Binds to DownloadService and talks to it through Messengers. start and stop send codes 3 and 4
 * with the row id in arg1. On connect, the connection registers this client's messenger, so code-5
 * progress messages come back to ClientHandler. ClientHandler matches each progress row id against
 * the views held by the listener and posts an ActivateIssueRunnable on the main thread for each
 * match. When no service messenger exists yet, start binds and retries itself every second until
 * one exists; stop is silently dropped.
 */
package app.download;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.evsanor.pressreader.android.core.downloading.DownloadService;

import java.util.Timer;
import java.util.TimerTask;

import app.features.NewsApi;
import app.library.sync.MyLibraryItem;
import app.library.groupview.LibraryGroupCallback;
import app.mylibrary.ActivateIssueRunnable;
import app.mylibrary.LibraryGroupItem;
import app.mylibrary.MyLibraryController;

public class DownloadServiceClient implements ClientCallback {
    public Listener listener;
    /**
     * Null until onServiceConnected sets it and again after a disconnect; start and stop check it
     * before sending.
     */
    public Messenger serviceMessenger;
    /**
     * Volatile because retries run on Timer threads, and those threads call bindService.
     */
    public volatile boolean bound;
    public final Messenger messenger;
    public final ServiceConnection connection;
    public final Context context;

    public interface Listener {
    }

    public DownloadServiceClient(Context context) {
        this.connection = new DownloadServiceConnection(this);
        // A Handler built without a Looper argument uses the constructing thread's Looper, so this
        // constructor must run on a thread that has one.
        this.messenger = new Messenger(new ClientHandler());
        this.context = context;
    }

    public class ClientHandler extends Handler {
        public ClientHandler() {
        }

        @Override
        public void handleMessage(Message message) {
            // what == 5: progress update for the item whose row id is in arg1
            if (message.what != 5) {
                super.handleMessage(message);
            } else {
                // The listener is read once into a local so one message uses one consistent
                // listener.
                Listener currentListener = DownloadServiceClient.this.listener;
                if (currentListener != null) {
                    // arg1 is an int, so this is the sender's row id truncated to 32 bits and
                    // widened back to long.
                    long rowId = message.arg1;
                    // Only a MyLibraryController.DownloadStatusListener works here; any other
                    // Listener throws ClassCastException.
                    MyLibraryController.DownloadStatusListener statusListener = (MyLibraryController.DownloadStatusListener) currentListener;
                    for (int i = 0; i < statusListener.holders.size(); i++) {
                        MyLibraryController.DownloadStatusListener.ItemHolder holder = statusListener.holders.valueAt(i);
                        // get may return null for a holder whose view is gone; such holders fall
                        // through to no match.
                        LibraryGroupCallback view = holder.viewRef.get();
                        LibraryGroupItem groupItem;
                        if (view != null) {
                            groupItem = view.getMyLibraryGroupItem();
                        } else {
                            groupItem = null;
                        }
                        MyLibraryItem item;
                        boolean matches;
                        // A match needs a live view, its group item, that item's library item, and
                        // an equal row id; any null along the chain means no match.
                        if (groupItem != null && (item = groupItem.item) != null && item.rowId == rowId) {
                            matches = true;
                        } else {
                            matches = false;
                        }
                        if (matches) {
                            // Posted to the main handler so the activation runs on the main
                            // thread, whatever looper this handler uses.
                            NewsApi.getMainHandler().post(new ActivateIssueRunnable(holder, rowId));
                        }
                    }
                }
            }
        }
    }

    public final void bindService() {
        if (!this.bound) {
            // Flag 1 is Context.BIND_AUTO_CREATE, which creates the service if needed. bound
            // records whether binding succeeded, so repeat calls don't bind again.
            this.bound = this.context.bindService(new Intent(this.context, DownloadService.class), this.connection, 1);
        }
    }

    @Override
    public void start(final long rowId) {
        Messenger messenger2 = this.serviceMessenger;
        if (messenger2 == null) {
            bindService();
            // retry once the service is bound
            new Timer().schedule(new TimerTask() {

                @Override
                public void run() {
                    DownloadServiceClient.this.start(rowId);
                }
            }, 1000);
            return;
        }
        try {
            // Code 3 asks the service to start the item whose row id, cast to int, is in arg1.
            messenger2.send(Message.obtain(null, 3, (int) rowId, 0));
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void stop(long rowId) {
        Messenger messenger2 = this.serviceMessenger;
        if (messenger2 != null) {
            try {
                // Code 4 asks the service to stop the item whose row id is in arg1; a send failure
                // is only printed.
                messenger2.send(Message.obtain(null, 4, (int) rowId, 0));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
