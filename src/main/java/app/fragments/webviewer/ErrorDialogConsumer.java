/*
 * Rx error consumer for the payment confirmation screen, which replaces the progress dialog with
 * an error alert.
 */
package app.fragments.webviewer;

public final class ErrorDialogConsumer implements io.reactivex.functions.Consumer {
    public final PaymentConfirmationFragment fragment;

    public ErrorDialogConsumer(PaymentConfirmationFragment paymentConfirmationFragment) {
        this.fragment = paymentConfirmationFragment;
    }

    @Override
    public final void accept(Object object) {
        PaymentConfirmationFragment paymentConfirmationFragment = this.fragment;
        paymentConfirmationFragment.hideProgressDialog();
        // The cast assumes the emitted object is a Throwable; getMessage() may be null, and that
        // null is passed to the alert as is.
        paymentConfirmationFragment.showErrorAlertDialog(((Throwable) object).getMessage());
    }
}
