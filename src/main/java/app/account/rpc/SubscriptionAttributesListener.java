/*
 * SAX start-element listener that copies the attributes of one subscription element into a
 * SubscriptionState, field by field. Missing attributes become null strings or false flags.
 * Integer and date parse failures are printed and leave those fields as they were.
 */
package app.account.rpc;

import android.sax.StartElementListener;
import android.text.TextUtils;

import app.core.dialogs.SubscriptionState;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.xml.sax.Attributes;

public final class SubscriptionAttributesListener implements StartElementListener {
    public final SubscriptionState subscription;

    @Override
    public final void start(Attributes attributes) {
        SubscriptionState subscriptionState = subscription;
        // Attribute values are stored under the field names as given, with no conversion.
        subscriptionState.expiryText = attributes.getValue("subscription-plan");
        String value = attributes.getValue("subscription-id");
        subscriptionState.planName = value;
        if (value != null) {
            // keep the last four digits of the id's hash code
            subscription.currency = String.valueOf(value.hashCode());
            SubscriptionState subscriptionState2 = subscription;
            String str = subscriptionState2.currency;
            String str2 = subscription.currency;
            // E.g. hash -123456 gives "-123456", whose length is 7, so substring(3) is "3456".
            String substring = str.substring(str2.length() - 4);
            subscriptionState2.currency = substring;
        } else {
            // With no id, the code is the fixed text "0000".
            subscription.currency = "0000";
        }
        try {
            subscription.subscriptionType = Integer.parseInt(attributes.getValue("subscription-status"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // trialDays and trialActive share one try, so a failed parse here also skips the
            // trialActive update.
            subscription.trialDays = Integer.parseInt(attributes.getValue("remaining-free-credits"));
            subscription.trialActive = "1".equals(attributes.getValue("balance-in-issues"));
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        // These flags are true only for the exact text "1"; null or any other value gives false.
        subscription.hasSubscription = "1".equals(attributes.getValue("trial"));
        "1".equals(attributes.getValue("is-free"));
        try {
            String expirationDate = attributes.getValue("expiration-date");
            // An empty or absent date keeps the earlier expiryDate. The format has no zone, so the
            // device default applies.
            if (!TextUtils.isEmpty(expirationDate)) {
                subscription.expiryDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(expirationDate);
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
        subscription.autoRenew = "1".equals(attributes.getValue("is-unlimited-account"));
        subscription.priceText = attributes.getValue("subscription-behaviour");
        // This flag compares with "true", not "1".
        subscription.gracePeriod = "true".equals(attributes.getValue("expiration-date-hidden"));
        subscription.defaultCountry = attributes.getValue("current-country");
        attributes.getValue("subscription-type");
        subscription.canPurchase = "1".equals(attributes.getValue("initialFreeTrial"));
    }

    public SubscriptionAttributesListener(SubscriptionState subscriptionState) {
        this.subscription = subscriptionState;
    }
}
