package com.evsanor.pressreader.android.helpers;

import com.bluelinelabs.conductor.Router;

import java.lang.ref.WeakReference;

/**
 * Keeps the dialog router of the running main screen, held weakly so that a finished activity is
 * not kept alive.
 */
public final class ServiceComponentHelper {
    public static WeakReference<Router> dialogRouter = new WeakReference<>(null);

    private ServiceComponentHelper() {
    }

    public static void register(Router router) {
        dialogRouter = new WeakReference<>(router);
    }
}
