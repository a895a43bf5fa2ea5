/*
 * Applies a loaded subscription group to the payment options screen. It builds billing info from
 * the group's product cards, stores the group, and only then calls populateProducts, so both
 * values are set before the products render.
 */
package app.fragments.webviewer;

import app.registration2.BillingFieldUtils;

import io.reactivex.functions.Consumer;

public final class ServiceAssignConsumer implements Consumer {
    public final PaymentOptionsFragment presenter;

    public ServiceAssignConsumer(PaymentOptionsFragment paymentOptionsFragment) {
        this.presenter = paymentOptionsFragment;
    }

    @Override
    public final void accept(Object obj) {
        PaymentOptionsFragment paymentOptionsFragment = this.presenter;
        PaymentOptionsFragment.SubscriptionGroup subscriptionGroup = (PaymentOptionsFragment.SubscriptionGroup) obj;
        paymentOptionsFragment.billingInfo = BillingFieldUtils.createBillingInfo(subscriptionGroup.productCards);
        paymentOptionsFragment.groups = subscriptionGroup;
        paymentOptionsFragment.populateProducts(subscriptionGroup);
    }
}
