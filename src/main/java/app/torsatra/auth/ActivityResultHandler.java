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

    /** The provider registered under providerId; empty when there is none. */
    public io.reactivex.Maybe<ArticleAccessChecker> fetchChecker(String providerId) {
        return io.reactivex.Maybe.fromCallable(() -> providers.get(providerId));
    }

    /** Hands a sign-in activity's result to every provider; each keeps only its own request codes. */
    public void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        for (ArticleAccessChecker provider : providers.values()) {
            provider.onActivityResult(requestCode, resultCode, data);
        }
    }
    /** The providers the sign-in screen offers as buttons. */
    public io.reactivex.Observable<Map<String, ArticleAccessChecker>> socialProviders() {
        return fetchOnline().toObservable();
    }

    /** The provider that a sign-in started from a link or a shortcut names; empty when there is none. */
    public io.reactivex.Maybe<ArticleAccessChecker> signInWithProvider(String providerId) {
        return fetchChecker(providerId);
    }

    /** onActivityResult, run as a task the caller keeps with its other subscriptions. */
    public io.reactivex.disposables.Disposable handleActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        return io.reactivex.Completable.fromAction(() -> onActivityResult(requestCode, resultCode, data)).subscribe();
    }

    /** The sign-in landing is about to show over the activity: each provider is told its button is visible. */
    public void start(android.app.Activity activity) {
        for (ArticleAccessChecker provider : providers.values()) {
            provider.onVisibilityChanged(true);
        }
    }

    /** The providers a permission request's answer goes to. */
    public io.reactivex.Observable<ArticleAccessChecker> permissionResults() {
        return io.reactivex.Observable.fromIterable(new java.util.ArrayList<>(providers.values()));
    }
}
