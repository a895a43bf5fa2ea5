package app.util;

import android.os.Handler;

import app.features.NewsApi;

/**
 * The main-thread handler, for work posted back to the UI.
 */
public final class HandlerHolder {
    public static Handler getHandler() {
        return NewsApi.getMainHandler();
    }
}
