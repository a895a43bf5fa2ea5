/*
 * Runnable, meant to be posted to the main handler, that publishes its list to
 * SubscriptionManager.resultSubject as a Success view state, with false as the second argument.
 */
package app.ixnotor.service;

import java.util.List;

import app.core.dialogs.ViewState;

public final class PostSubscriptionsTask implements Runnable {
    public final List subscriptions;

    @Override
    public final void run() {
        List list = this.subscriptions;
        SubscriptionManager.resultSubject.onNext(new ViewState.Success<>(list, false));
    }

    public PostSubscriptionsTask(List list) {
        this.subscriptions = list;
    }
}
