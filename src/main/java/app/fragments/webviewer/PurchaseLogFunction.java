/*
 * Kotlin function that takes a billing Purchase, logs its product ids and order id under the "IAP"
 * tag, and passes the purchase to the owner's orderWithPlay. It always returns null.
 */
package app.fragments.webviewer;

import kotlin.jvm.functions.Function1;

import app.logging.AppLog;

import com.android.billingclient.api.Purchase;

public final class PurchaseLogFunction implements Function1 {
    public final PaymentOptionsFragment owner;

    @Override
    public final Object invoke(Object obj) {
        PaymentOptionsFragment paymentOptionsFragment = this.owner;
        Purchase purchase = (Purchase) obj;
        String str = "purchased product: " + purchase.getSkus() + " " + purchase.getOrderId();
        AppLog.debug("IAP", str, new Object[0]);
        paymentOptionsFragment.orderWithPlay(purchase);
        return null;
    }

    public PurchaseLogFunction(PaymentOptionsFragment owner) {
        this.owner = owner;
    }
}
