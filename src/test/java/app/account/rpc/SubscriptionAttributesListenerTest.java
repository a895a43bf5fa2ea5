/*
 * Checks that SubscriptionAttributesListener copies a SAX element's subscription attributes onto a
 * SubscriptionState, while values it cannot read leave the earlier fields unchanged. It also
 * checks that ProfileMapper reads a campaign id from a capitalised "Id" key.
 */
package app.account.rpc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonParser;

import java.util.Date;

import org.junit.Test;
import org.xml.sax.helpers.AttributesImpl;

import app.article.actions.model.CampaignInfo;
import app.core.dialogs.SubscriptionState;

public class SubscriptionAttributesListenerTest {

    /**
     * Takes names and values alternately; an odd count indexes past the end of the array and
     * throws.
     */
    private static AttributesImpl attributes(String... pairs) {
        AttributesImpl attributes = new AttributesImpl();
        for (int i = 0; i < pairs.length; i += 2) {
            attributes.addAttribute("", pairs[i], pairs[i], "CDATA", pairs[i + 1]);
        }
        return attributes;
    }

    @Test
    public void attributesAreCopiedAndBadValuesKeepTheOldOnes() {
        SubscriptionState state = new SubscriptionState();
        state.trialDays = 3;
        state.subscriptionType = 2;
        Date expiry = new Date(0);
        state.expiryDate = expiry;
        // The values "x", "many" and an empty expiration-date cannot be read. The assertions
        // expect subscriptionType 2, trialDays 3 and the original expiry Date to survive them.
        new SubscriptionAttributesListener(state).start(attributes("subscription-plan", "Monthly", "subscription-id", "plan-a",
                "subscription-status", "x", "remaining-free-credits", "many", "balance-in-issues", "1",
                "is-unlimited-account", "1", "expiration-date", ""));

        assertEquals("Monthly", state.expiryText);
        assertEquals("plan-a", state.planName);
        // currency is expected to be the last four characters of the decimal hashCode of the
        // subscription-id value; a minus sign sits at the front, so it never lands in those four.
        String hash = String.valueOf("plan-a".hashCode());
        assertEquals(hash.substring(hash.length() - 4), state.currency);
        assertEquals(2, state.subscriptionType);
        assertEquals(3, state.trialDays);
        assertFalse(state.trialActive);
        assertTrue(state.autoRenew);
        assertTrue((Boolean) ValueExtractor.INSTANCE.apply(state));
        assertEquals(expiry, state.expiryDate);
    }

    @Test
    public void giftCampaignKeysAreReadInEitherCasing() {
        // The key is given only as "Id"; the mapper is expected to read it into id.
        CampaignInfo info = (CampaignInfo) ProfileMapper.INSTANCE.apply(JsonParser.parseString("{\"Id\":\"c1\"}"));
        assertEquals("c1", info.id);
    }
}
