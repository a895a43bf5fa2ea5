/*
 * Callable that requests the subscription list for a service and returns it as a List of
 * Subscription. It attaches listeners to the subscription element of the request helper's SAX
 * tree. SubscriptionStartListener puts a fresh Subscription into a shared Holder and into the
 * list, and each child element's listener writes into the Holder's current value. The list holds
 * only what those listeners added during executeRequest.
 */
package app.registration2;

import android.os.Bundle;
import android.sax.Element;
import android.text.TextUtils;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.registration.Subscription;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import app.account.rpc.HttpRequestHelper;
import app.core.dialogs.Holder;

public final class SubscriptionsFetchTask implements Callable {
    public final Service service;
    public final String promoCode;

    public SubscriptionsFetchTask(Service service, String promoCode) {
        this.service = service;
        this.promoCode = promoCode;
    }

    @Override
    public final Object call() throws Exception {
        Service service = this.service;
        String promocode = this.promoCode;
        // Filled only by SubscriptionStartListener, so it stays empty when the response has no
        // subscription elements.
        List<Subscription> subscriptions = new ArrayList<>();
        HttpRequestHelper requestHelper = new HttpRequestHelper("get-subscriptions-list", false, false);
        // The promocode extra is sent only for a non-null, non-empty code; TrialEligibilityMapper
        // passes null when the response is not eligible.
        if (!TextUtils.isEmpty(promocode)) {
            Bundle bundle = new Bundle();
            bundle.putString("promocode", promocode);
            requestHelper.setExtras(bundle);
        }
        // One Holder is shared by all listeners, so child fields land on the most recently started
        // subscription.
        Holder holder = new Holder();
        Element subscriptionElement = requestHelper.rootElement.getChild("subscription");
        subscriptionElement.setStartElementListener(new SubscriptionStartListener(holder, subscriptions));
        subscriptionElement.getChild("product-id")
            .setEndTextElementListener(new ProductIdListener(holder));
        subscriptionElement.getChild("subscription-name")
            .setEndTextElementListener(new SubscriptionNameListener(holder));
        subscriptionElement.getChild("price").setEndTextElementListener(new PriceListener(holder));
        subscriptionElement.getChild("additional-issue-price")
            .setEndTextElementListener(new AdditionalIssuePriceListener(holder));
        subscriptionElement.getChild("issue-balance")
            .setEndTextElementListener(new IssueBalanceListener(holder));
        subscriptionElement.getChild("max-monitoring-alerts")
            .setEndTextElementListener(new MonitoringAlertsListener(holder));
        subscriptionElement.getChild("back-issues")
            .setEndTextElementListener(new BackIssuesListener(holder));
        subscriptionElement.getChild("max-auto-downloads")
            .setEndTextElementListener(new MaxAutoDownloadsListener(holder));
        subscriptionElement.getChild("reading-map-option")
            .setEndTextElementListener(new ReadingMapOptionListener(holder));
        subscriptionElement.getChild("is-renewed")
            .setEndTextElementListener(new IsRenewedListener(holder));
        subscriptionElement.getChild("is-print-subscription")
            .setEndTextElementListener(new IsPrintSubscriptionListener(holder));
        subscriptionElement.getChild("is-featured")
            .setEndTextElementListener(new IsFeaturedListener(holder));
        subscriptionElement.getChild("is-popular")
            .setEndTextElementListener(new IsPopularListener(holder));
        // promo-info uses a start listener because its data comes from attributes rather than
        // element text.
        subscriptionElement.getChild("promo-info").
            setStartElementListener(
                new PromoInfoStartListener(holder));
        // The listeners must be in place before this call, because the list is returned right
        // after it.
        requestHelper.executeRequest(service, null, 30000);
        return subscriptions;
    }
}
