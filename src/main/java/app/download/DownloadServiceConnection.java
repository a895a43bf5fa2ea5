/*
 * ServiceConnection for DownloadServiceClient. On connect it wraps the binder in the client's
 * service messenger and sends a registration message. On disconnect it clears that messenger, so
 * the client's start rebinds and retries.
 */
package app.download;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

public class DownloadServiceConnection implements ServiceConnection {
    public final DownloadServiceClient client;

    public DownloadServiceConnection(DownloadServiceClient downloadServiceClient) {
        this.client = downloadServiceClient;
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        this.client.serviceMessenger = new Messenger(iBinder);
        try {
            Message obtain = Message.obtain(null, 1);
            // replyTo gives the service the client's messenger, which it needs to send code-5
            // progress messages back.
            obtain.replyTo = this.client.messenger;
            this.client.serviceMessenger.send(obtain);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        this.client.serviceMessenger = null;
    }
}
