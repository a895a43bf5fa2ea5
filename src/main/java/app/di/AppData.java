package app.di;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * What the app keeps of the server it talks to; the debug settings drop it when they switch the
 * server.
 */
public final class AppData {
    public final SharedPreferences preferences;

    public AppData(Context context) {
        this.preferences = context.getSharedPreferences("app_data", Context.MODE_PRIVATE);
    }

    /** Drops the cached replies of the old server and reads the services again. */
    public void reset() {
        ServiceLocator.getInstance().getUserSettings().clearCache();
        ServiceLocator.getInstance().getServiceManager().refresh();
    }
}
