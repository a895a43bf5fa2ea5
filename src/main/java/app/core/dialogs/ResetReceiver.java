/*
 * A broadcast receiver that resets the build flags whenever a broadcast it is registered for
 * arrives.
 */
package app.core.dialogs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class ResetReceiver extends BroadcastReceiver {
    @Override public void onReceive(Context context, Intent intent) {
        BuildFlags.reset();
    }
}
