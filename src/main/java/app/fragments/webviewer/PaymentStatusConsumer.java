package app.fragments.webviewer;

import io.reactivex.functions.Consumer;

/**
 * A payment's state changed: the products of the issue's service are loaded again.
 */
public final class PaymentStatusConsumer implements Consumer {
    public final PaymentOptionsFragment presenter;

    public PaymentStatusConsumer(PaymentOptionsFragment paymentOptionsFragment) {
        this.presenter = paymentOptionsFragment;
    }

    @Override
    public final void accept(Object obj) {
        if (this.presenter.getView() != null) {
            this.presenter.loadIssuesForService(this.presenter.issuesResponse.service);
        }
    }
}
