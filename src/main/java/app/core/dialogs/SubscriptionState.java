/*
 * Holds a user's subscription details and derives from them whether the subscription is active,
 * which bundles are selected, how many days remain and whether a purchase option or an
 * expired-trial state applies. showPurchaseOption and isExpiredTrial both rest on activeItems,
 * which filters items by their selected flag.
 */
package app.core.dialogs;

import app.catalog.sync.bundles.BundleEntry;

import app.di.ServiceLocator;

import app.support.StringBuilders;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

public final class SubscriptionState {
    public boolean hasSubscription;
    public String expiryText;
    public String planName;

    public boolean trialActive;

    public Date expiryDate;
    public int trialDays;
    public boolean gracePeriod;
    public boolean autoRenew;

    public List<? extends BundleEntry> items;

    public String priceText;
    public String currency;
    public String defaultCountry;
    /** The service's level, compared with the app's minimum when a service is picked for an order. */
    public int level;
    /** The access token the reader is opened with. */
    public String token;

    /** A running trial, or a subscription whose expiry date is still ahead. */
    public final boolean isActive() {
        return trialActive || expiryDate != null && expiryDate.after(new Date());
    }


    public final String subscriptionCountry() {
        // A country saved in user settings under subscription_country wins, and defaultCountry is
        // used only when none is stored.
        String country = StringBuilders.requireUserSettings(ServiceLocator.getInstance(), "ServiceLocator.getInstance()",
                "ServiceLocator.getInstan\u2026            .userSettings").preferences.getString("subscription_country", null);
        if (country == null) {
            country = defaultCountry;
        }

        return country;
    }

    public final List<BundleEntry> activeItems() {
        // A new list is built on each call, so callers can change it without touching items.
        List arrayList = new ArrayList();

        for (BundleEntry bundle: this.items) {

            if (bundle.selected) {
                arrayList.add(bundle);
            }

        }

        return arrayList;
    }


    public final boolean showPurchaseOption() {
        boolean isExpiredTrial = false;

        // Only type 1 can offer a purchase. It needs selected bundles or canPurchase, and it must
        // not count as an expired trial. The local named isExpiredTrial is just the result flag.
        if (subscriptionType == 1) {
            boolean hasActiveItems = hasActiveItems();
            if (((hasActiveItems) || (canPurchase))
                    && (!isExpiredTrial())) {
                isExpiredTrial = true;
            }
        }

        return isExpiredTrial;
    }


    public final boolean hasActiveItems() {
        return !this.activeItems().isEmpty();
    }

    public boolean isTypeOne() {
        return this.subscriptionType == 1;
    }

    public boolean canPurchase;

    /**
     * Counts whole days ahead, truncated toward zero. A future expiry under one day counts as 1:
     * five hours ahead gives 0, which becomes 1. Past expiries give 0 or a negative count, and
     * null gives 0.
     */
    public final long daysUntil(Date expiry) {
        if (expiry == null) return 0;

        long diff = expiry.getTime() - new Date().getTime();
        long days = TimeUnit.MILLISECONDS.toDays(diff);

        if (days == 0 && diff > 0) days = 1;
        return days;
    }


    public int subscriptionType;


    /**
     * With selected bundles, the result is true unless a type 1 state has a selected bundle whose
     * timestamp is still ahead. Other types with selected bundles always get true. Without
     * selected bundles, it is true only when canPurchase holds and the expiry is missing or past,
     * or trialDays is nonzero.
     */
    public final boolean isExpiredTrial() {
        Date expiry = this.expiryDate;
        boolean hasActive = this.hasActiveItems();
        boolean result = false;
        boolean hasFutureItem = false;
        if (hasActive) {
            if (this.isTypeOne()) {
                List<BundleEntry> active = this.activeItems();
                if (!active.isEmpty()) {
                    Iterator<BundleEntry> iterator = active.iterator();

                    while (iterator.hasNext()) {
                        BundleEntry item = iterator.next();
                        if ((item).timestamp > System.currentTimeMillis()) {
                            hasFutureItem = true;
                            break;
                        }
                    }
                }
            }

            result = !hasFutureItem;
        } else if (this.canPurchase
                && (expiry == null || expiry.getTime() <= System.currentTimeMillis() || this.trialDays != 0)) {
            result = true;
        }

        return result;
    }


    public SubscriptionState() {
        // items starts empty, so activeItems and its callers work before a list is assigned.
        this.items = new ArrayList();
    }
}
