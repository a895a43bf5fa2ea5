/*
 * Completion callback for a bundle payment request. It shows the receipt when the response status
 * contains "OK:", and in every case it clears the fragment's purchase presenter.
 */
package app.fragments.webviewer;

import app.catalog.sync.bundles.BundleLoadTask;

import kotlin.jvm.functions.Function2;

public final class ErrorHandlerFunction implements Function2 {
    public final PaymentConfirmationFragment dialog;

    public ErrorHandlerFunction(PaymentConfirmationFragment paymentConfirmationFragment) {
        this.dialog = paymentConfirmationFragment;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        PaymentConfirmationFragment paymentConfirmationFragment = this.dialog;
        BundleLoadTask paymentResponse = (BundleLoadTask) obj;
        Throwable error = (Throwable) obj2;
        // A null response or any other status skips the receipt.
        if (paymentResponse != null && paymentResponse.getStatus().contains("OK:")) {
            paymentConfirmationFragment.showReceipt();
        }
        paymentConfirmationFragment.purchasePresenter = null;
        return null;
    }
}
