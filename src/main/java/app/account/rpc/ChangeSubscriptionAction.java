/*
 * Rx Action that asks the account service to change the user's subscription. run builds the
 * request extras, attaches a listener that captures the XML status element's text into a Holder,
 * executes the request synchronously and then decides from that text. A missing status, or one not
 * beginning with OK, raises an exception, and success posts a ServiceDeletedEvent for the Service
 * on the shared EventBus.
 */
package app.account.rpc;

import android.content.SharedPreferences;
import android.os.Bundle;

import app.events.EventBus;
import app.core.dialogs.Holder;
import app.core.events.ServiceDeletedEvent;
import app.di.ServiceLocator;

import com.evsanor.pressreader.android.core.Service;

import io.reactivex.functions.Action;

public final class ChangeSubscriptionAction implements Action {
    public final String subscriptionProductId;
    public final String promoCode;
    public final Service service;

    /**
     * str is the subscription product id and str2 the promo code; either may be null, which leaves
     * that extra out.
     */
    public ChangeSubscriptionAction(String str, String str2, Service service) {
        this.subscriptionProductId = str;
        this.promoCode = str2;
        this.service = service;
    }

    /**
     * @throws Exception if unable to obtain a valid response from the server.
     */
    @Override
    public final void run() throws Exception {
        String str = this.subscriptionProductId;
        String str2 = this.promoCode;
        Service service2 = this.service;
        HttpRequestHelper httpRequestHelper = new HttpRequestHelper("change-user-subscription", false, false);
        Bundle bundle = new Bundle();
        // Sent on every call, whatever the other arguments are.
        bundle.putString("not-for-free", "1");
        if (str != null) {
            bundle.putString("subscription-product-id", str);
        }
        if (str2 != null) {
            bundle.putString("promocode", str2);
        }
        // Device identifiers are added only when the Service asks for them.
        if (service2.shouldSendDeviceIds()) {
            bundle.putString("advertising-id", ServiceLocator.getInstance().deviceInfo.getAdvertisingId());
            bundle.putString("vendor-id", ServiceLocator.getInstance().deviceInfo.getAndroidId());
            SharedPreferences sharedPreferences = ServiceLocator.getInstance().context.getSharedPreferences("BranchAnalytics", 0);
            // The ForceUpdatingIds flag is one-shot: it adds force-update-ids once and is cleared
            // right away, so later calls leave it out until the flag is set again.
            if (sharedPreferences.getBoolean("ForceUpdatingIds", false)) {
                bundle.putString("force-update-ids", "1");
                sharedPreferences.edit().putBoolean("ForceUpdatingIds", false).apply();
            }
        }
        httpRequestHelper.setExtras(bundle);
        Holder<String> holder = new Holder<>();
        // The listener must be attached before executeRequest, because the holder is filled while
        // the response is parsed.
        httpRequestHelper.responseElement.getChild("status").setEndTextElementListener(new StatusTextListener(holder));
        httpRequestHelper.executeRequest(service2, null, 30000);
        // A null holder means the response had no status text.
        if (holder.value == null) {
            throw new Exception("Unable to change subscription");
        } else if (!((String) holder.value).toUpperCase().startsWith("OK")) {
            throw new Exception((String) holder.value);
        } else {
            EventBus eventBus = EventBus.instance;
            // Published only after success, so listeners never see the event for a failed change.
            eventBus.subject.onNext(new ServiceDeletedEvent(service2));
        }
    }
}
