package app.reader.common.core.activity;

import android.content.Intent;

import com.bluelinelabs.conductor.Router;

/**
 * An activity that hosts the app's screens: a page router and a dialog router above it, and the
 * results that controllers hand back to it.
 */
public interface MainActivity {
    Router getRouter();

    Router getDialogRouter();

    /** The router of the app's main screens (the page router). */
    default Router getMainRouter() {
        return getRouter();
    }

    void onControllerResult(int requestCode, int resultCode, Intent data);
}
