/*
 * Rx consumer that adds each emitted subscription to the group's preferred subscriptions as it
 * arrives.
 */
package app.fragments.webviewer;

import com.evsanor.pressreader.android.registration.Subscription;

import io.reactivex.functions.Consumer;

public final class SubscriptionCollector implements Consumer {
    public final PaymentOptionsFragment.SubscriptionGroup holder;

    public SubscriptionCollector(PaymentOptionsFragment.SubscriptionGroup subscriptionGroup) {
        this.holder = subscriptionGroup;
    }

    @Override
    public final void accept(Object obj) {
        this.holder.preferredSubscriptions.add((Subscription) obj);
    }
}
