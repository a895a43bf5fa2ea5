package app.purchase.flows;

import android.app.Activity;

import com.evsanor.pressreader.android.core.Service;

import java.util.ArrayList;

import app.core.dialogs.OrderHelper;
import app.di.ServiceLocator;
import app.torsatra.BaseNavigator;

/**
 * Offers the service's subscriptions, the one the subscription behaviour names first.
 */
public class ServicePurchaseFlow {
    public final Activity activity;
    public final Service service;
    public OrderHelper.ResultCallback callback;

    public ServicePurchaseFlow(Activity activity, OrderHelper.ResultCallback callback, Service service) {
        this.activity = activity;
        this.callback = callback;
        this.service = service;
    }

    public void setCallback(OrderHelper.ResultCallback callback) {
        this.callback = callback;
    }

    public void start(String subscriptionBehaviour) {
        ServiceLocator.getInstance().getNavigator().openSubscriptionList(BaseNavigator.findRouter(activity), service,
                new ArrayList<>(), subscriptionBehaviour, -1);
    }
}
