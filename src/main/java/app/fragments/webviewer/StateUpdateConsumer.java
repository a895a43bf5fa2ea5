/*
 * Keeps the payment options screen's issues response pointing at the current service whenever a
 * service change event arrives.
 */
package app.fragments.webviewer;

import app.core.events.ServiceChangedEvent;

public final class StateUpdateConsumer implements io.reactivex.functions.Consumer {
    public final PaymentOptionsFragment fragment;

    public StateUpdateConsumer(PaymentOptionsFragment paymentOptionsFragment) {
        this.fragment = paymentOptionsFragment;
    }

    @Override
    public final void accept(Object obj) {
        PaymentOptionsFragment paymentOptionsFragment = this.fragment;
        // The cast assumes only ServiceChangedEvent objects reach this consumer; any other type
        // throws ClassCastException.
        ServiceChangedEvent serviceChangedEvent = (ServiceChangedEvent) obj;
        // Replaces the service on the shared response object, so later reads of
        // issuesResponse.service see the new one.
        paymentOptionsFragment.issuesResponse.service = serviceChangedEvent.service;
    }
}
