/*
 * Click listener that starts the payment on its PaymentConfirmationFragment each time the view it
 * is attached to is clicked.
 */
package app.fragments.webviewer;

import android.view.View;

public final class ActionClickListener implements View.OnClickListener {
    public final PaymentConfirmationFragment owner;

    @Override
    public final void onClick(View view) {
        this.owner.startPayment();
    }

    public ActionClickListener(PaymentConfirmationFragment owner) {
        this.owner = owner;
    }
}
