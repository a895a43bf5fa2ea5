/*
 * Shows a short toast of the stored message when run. Toast needs a thread with a Looper, and any
 * exception from creating or showing it is ignored.
 */
package app.download;

import android.content.Context;
import android.widget.Toast;

public final class ToastRunnable implements Runnable {
    public final Context context;
    public final String message;

    public ToastRunnable(Context context, String message) {
        this.context = context;
        this.message = message;
    }

    @Override
    public final void run() {
        Context context = this.context;
        String str = this.message;
        try {
            Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
        } catch (Throwable ignored) {
        }
    }
}
