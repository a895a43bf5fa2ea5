package app.torsatra.auth;

import java.util.LinkedHashMap;
import java.util.Map;

import app.social.ArticleAccessChecker;
import io.reactivex.Single;

/**
 * The sign-in providers the app registers at start, by provider id, in registration order.
 */
public class ActivityResultHandler {
    public enum AuthMode {
        signup,
        sharing
    }

    public final LinkedHashMap<String, ArticleAccessChecker> providers = new LinkedHashMap<>();

    /** The providers to offer when payments run online. */
    public Single<Map<String, ArticleAccessChecker>> fetchOnline() {
        return Single.just(new LinkedHashMap<>(providers));
    }

    /** The providers to offer when payments run offline. */
    public Single<Map<String, ArticleAccessChecker>> fetchOffline() {
        return Single.just(new LinkedHashMap<>(providers));
    }
}
