/*
 * Handles the subscription status returned after authorizing for a payment service. It hides the
 * loading view and logs the service and status. For a local service it stores the service in the
 * issues response and then either orders right away when the subscription is active, or reloads
 * issues in the background and lets IssuesResultHandler decide. For any other service it opens
 * authorization with a bundle carrying the issues response and flags for returning to payment.
 */
package app.fragments.webviewer;

import android.os.Bundle;

import app.core.dialogs.SubscriptionState;
import app.core.logging.Logger;
import app.di.ServiceLocator;

import com.evsanor.pressreader.android.core.Service;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.operators.single.SingleFromCallable;
import io.reactivex.schedulers.Schedulers;

public final class PaymentAuthConsumer implements Consumer {
    public final PaymentOptionsFragment presenter;
    public final Service service;

    public PaymentAuthConsumer(PaymentOptionsFragment paymentOptionsFragment, Service service) {
        this.presenter = paymentOptionsFragment;
        this.service = service;
    }

    @Override
    public final void accept(Object obj) {
        PaymentOptionsFragment paymentOptionsFragment = this.presenter;
        Service service = this.service;
        SubscriptionState userSubscriptionStatus = (SubscriptionState) obj;
        paymentOptionsFragment.hideLoadingView();
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("handleAuthorizationResult preferredService=");
        stringBuilder.append(service);
        stringBuilder.append(", userSubscriptionStatus=");
        stringBuilder.append(userSubscriptionStatus);
        Logger.log("Payment", stringBuilder.toString(), new Object[0]);
        if (service.isLocal) {
            paymentOptionsFragment.issuesResponse.service = service;
            // A null status counts as inactive, so the issues are reloaded.
            if (userSubscriptionStatus == null || !userSubscriptionStatus.isActive()) {
                // The reload runs on the io scheduler, its result is handled on the main thread,
                // and the subscription joins the fragment's disposables.
                paymentOptionsFragment.disposables.add(new SingleFromCallable<>(new IssuesReloader(paymentOptionsFragment)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new IssuesResultHandler(paymentOptionsFragment, service)));
                return;
            } else {
                paymentOptionsFragment.orderWithPlay(null);
                return;
            }
        }
        // The service belongs to another host: authorize there and come back to payment
        Bundle bundle = new Bundle();
        bundle.putParcelable("get_issues_result", paymentOptionsFragment.issuesResponse);
        bundle.putBoolean("return_to_payment", true);
        bundle.putBoolean("authorized_on_other_host", true);
        bundle.putString("preferred_service", service.getName());
        // Request code 2002 identifies this authorization when its result comes back.
        ServiceLocator.getInstance().getNavigator().openAuthorization(paymentOptionsFragment.getDialogRouter(), bundle, 2002);
    }
}
