package app.fragments.webviewer;

import app.core.billing.PurchaseResult;

import n1.b.b0.a.AndroidSchedulers;
import n1.b.d0.Consumer;
import n1.b.i0.Schedulers;

/**
 * The purchase result value is not used; it only triggers reloading payment options in the
 * background, with results on the main thread.
 */
public final class PurchaseResultConsumer implements Consumer {
    public final PaymentOptionsFragment presenter;

    @Override
    public final void accept(Object obj) {
        PaymentOptionsFragment paymentOptionsFragment = this.presenter;
        PurchaseResult purchaseResult = (PurchaseResult) obj;
        paymentOptionsFragment.disposables.c(new n1.b.e0.e.f.m<>(new PaymentOptionsCallable(paymentOptionsFragment)).A(Schedulers.c).r(AndroidSchedulers.mainThread()).x(new IssuesFallbackHandler(paymentOptionsFragment)));
    }

    public PurchaseResultConsumer(PaymentOptionsFragment presenter) {
        this.presenter = presenter;
    }
}
