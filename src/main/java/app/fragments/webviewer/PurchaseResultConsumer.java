/*
 * On a bundle purchase event, reloads the owner's issues in the background and handles the result
 * on the main thread.
 */
package app.fragments.webviewer;

import app.events.BundlePurchasedEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public final class PurchaseResultConsumer implements Consumer {
    public final PaymentOptionsFragment presenter;

    @Override
    public final void accept(Object obj) {
        PaymentOptionsFragment paymentOptionsFragment = this.presenter;
        BundlePurchasedEvent purchaseResult = (BundlePurchasedEvent) obj;
        // IssuesReloader runs on the io scheduler and IssuesFallbackHandler receives its result on
        // the main thread. The subscription is added to the owner's disposables so it is held with
        // the owner's other work.
        paymentOptionsFragment.disposables.add(io.reactivex.Single.fromCallable(new IssuesReloader(paymentOptionsFragment)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new IssuesFallbackHandler(paymentOptionsFragment)));
    }

    public PurchaseResultConsumer(PaymentOptionsFragment presenter) {
        this.presenter = presenter;
    }
}
