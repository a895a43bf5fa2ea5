package app.util.net;

import app.features.NewsApi;

/**
 * Network state checks for the download code.
 */
public final class NetworkUtils {
    private NetworkUtils() {
    }

    /** Whether the device has a connected network. */
    public static boolean isOnline() {
        return NewsApi.isNetworkConnected();
    }
}
