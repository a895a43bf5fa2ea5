package app.core.analytics.profile;

import java.net.HttpURLConnection;
import java.net.URL;

import io.reactivex.Completable;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;

/**
 * Counts a page view for the OJD audience audit by requesting the tracking URL the page gives.
 */
public final class OjdTracker {
    public static void track(final String url) {
        Completable.fromAction(() -> {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try {
                connection.getResponseCode();
            } finally {
                connection.disconnect();
            }
        }).subscribeOn(Schedulers.io()).subscribe(Functions.EMPTY_ACTION, Throwable::printStackTrace);
    }
}
