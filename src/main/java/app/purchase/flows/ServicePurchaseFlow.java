package app.purchase.flows;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.bluelinelabs.conductor.Controller;
import com.bluelinelabs.conductor.Router;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.registration.Subscription;

import java.util.ArrayList;

import app.core.dialogs.OrderHelper;
import app.di.ServiceLocator;
import app.fragments.webviewer.BaseController;
import app.torsatra.BaseNavigator;

/**
 * Offers the service's subscriptions, the one the subscription behaviour names first; the plan picked goes on
 * to its payment confirmation, whose billing row opens the billing-info card.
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
        Router router = BaseNavigator.findRouter(activity);
        ServiceLocator.getInstance().getNavigator().openSubscriptionList(router, service,
                new ArrayList<>(), subscriptionBehaviour, -1);
        router.getBackstack().get(router.getBackstackSize() - 1).controller().addLifecycleListener(new PlanPickedListener(this));
    }

    /** Opens the payment confirmation of the plan picked, with no billing information yet. */
    public void onPlanPicked(Subscription plan) {
        ServiceLocator.getInstance().getNavigator().openSubscription(BaseNavigator.findRouter(activity), plan, null, service, false, -1);
    }

    /** Once the plans screen is gone, hands the plan it closed with (none when closed without one) to the flow. */
    static final class PlanPickedListener extends Controller.LifecycleListener {
        final ServicePurchaseFlow flow;

        PlanPickedListener(ServicePurchaseFlow flow) {
            this.flow = flow;
        }

        @Override
        public void postDestroy(@NonNull Controller controller) {
            Intent result = ((BaseController) controller).getResult();
            Subscription plan = result != null ? result.getParcelableExtra("selected_subscription") : null;
            if (plan != null && !flow.activity.isFinishing()) {
                // the router is still ending the plans screen's change: the confirmation goes on after it
                flow.activity.getWindow().getDecorView().post(() -> flow.onPlanPicked(plan));
            }
        }
    }
}
