/*
 * Receives a freshly loaded list of subscriptions, puts the one whose productId matches the held
 * subscription's into the presenter, then rebinds the price details in the presenter's container.
 */
package app.fragments.webviewer;

import com.evsanor.pressreader.android.registration.Subscription;

import java.util.List;

import io.reactivex.functions.Consumer;

/**
 * The plans loaded again after the billing information changed: the chosen plan's fresh terms are
 * shown.
 */
public final class SubscriptionsConsumer implements Consumer {
    public final PaymentConfirmationFragment presenter;
    public final Subscription subscription;

    public SubscriptionsConsumer(PaymentConfirmationFragment presenter, Subscription subscription) {
        this.presenter = presenter;
        this.subscription = subscription;
    }

    @Override
    public final void accept(Object obj) {
        for (Subscription fresh : (List<Subscription>) obj) {
            // No match, or a null productId, leaves the presenter's subscription unchanged; if
            // several match, the last one wins.
            if (fresh.productId != null && fresh.productId.equals(this.subscription.productId)) {
                this.presenter.subscription = fresh;
            }
        }
        this.presenter.bindPriceDetails(this.presenter.container, false);
    }
}
