package app.fragments.webviewer;

import com.evsanor.pressreader.android.registration.Subscription;

import io.reactivex.functions.Predicate;

/**
 * The plans a service with filtered subscriptions features: those marked featured.
 */
public final class SubscriptionPredicate implements Predicate {
    public static final SubscriptionPredicate INSTANCE = new SubscriptionPredicate();

    @Override
    public final boolean test(Object obj) {
        return ((Subscription) obj).isFeatured;
    }
}
