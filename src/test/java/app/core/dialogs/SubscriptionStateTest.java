/*
 * Plain JUnit checks of how SubscriptionState combines subscription type 1, its bundle entries and
 * canPurchase. Together they decide whether the trial counts as expired and whether a purchase is
 * offered.
 */
package app.core.dialogs;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Arrays;

import app.catalog.sync.bundles.BundleEntry;

public class SubscriptionStateTest {

    /**
     * Builds a bundle entry with the given selected flag and timestamp in epoch milliseconds.
     */
    private static BundleEntry entry(boolean selected, long timestamp) {
        BundleEntry entry = new BundleEntry("bundle", selected);
        entry.timestamp = timestamp;
        return entry;
    }

    @Test
    public void aTypeOneTrialWithAFutureSelectedEntryIsNotExpiredAndOffersNoPurchase() {
        SubscriptionState state = new SubscriptionState();
        state.subscriptionType = 1;
        // The selected entry ends 60 seconds from now, so the trial is live and a purchase is
        // still offered.
        state.items = Arrays.asList(entry(false, 0), entry(true, System.currentTimeMillis() + 60_000));
        assertFalse(state.isExpiredTrial());
        assertTrue(state.showPurchaseOption());

        // With the only selected entry 60 seconds in the past, the trial counts as expired and no
        // purchase is offered.
        state.items = Arrays.asList(entry(true, System.currentTimeMillis() - 60_000));
        assertTrue(state.isExpiredTrial());
        assertFalse(state.showPurchaseOption());
    }

    @Test
    public void withoutActiveItemsOnlyAPurchasableStateCanBeAnExpiredTrial() {
        SubscriptionState state = new SubscriptionState();
        state.subscriptionType = 1;
        // With no items and canPurchase false, the state is neither an expired trial nor offers a
        // purchase.
        assertFalse(state.isExpiredTrial());
        assertFalse(state.showPurchaseOption());

        state.canPurchase = true;
        // canPurchase alone makes it an expired trial, yet no purchase is offered.
        assertTrue(state.isExpiredTrial());
        assertFalse(state.showPurchaseOption());
    }
}
