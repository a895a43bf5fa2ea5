/*
 * Feeds hand-built attribute sets to BundleProductListener and reads the BundleProduct objects it
 * appends to the given list, one per start call, in order.
 */
package app.account.rpc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evsanor.pressreader.android.core.purchase.BundleProduct;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.xml.sax.helpers.AttributesImpl;

public class BundleProductListenerTest {

    /**
     * Takes name/value pairs in turn: ("id", "12") gives one attribute id=12. An odd count throws
     * at the missing value.
     */
    private static AttributesImpl attributes(String... pairs) {
        AttributesImpl attributes = new AttributesImpl();
        for (int i = 0; i < pairs.length; i += 2) {
            attributes.addAttribute("", pairs[i], pairs[i], "CDATA", pairs[i + 1]);
        }
        return attributes;
    }

    @Test
    public void flagsAreSetOnlyByOneAndTheIssueLimitIsACount() {
        List<BundleProduct> products = new ArrayList<>();
        BundleProductListener listener = new BundleProductListener(products);
        // "1" sets isSubscription, while "true" for non-consumable and "0" for renewal both leave
        // their flags false.
        listener.start(attributes("id", "12", "product-name", "All titles", "is-subscription", "1",
                "non-consumable", "true", "is-renewable", "0", "price", "9.99", "issue-date-to", "7", "issue-date-to-type", "d"));
        // The second product has only an id and a limit that is not a number.
        listener.start(attributes("id", "13", "issue-date-to", "x"));

        BundleProduct product = products.get(0);
        assertEquals(12, product.bundleId);
        assertTrue(product.isSubscription);
        assertFalse(product.nonConsumable);
        assertFalse(product.autoRenew);
        assertEquals(7, product.issueDateLimit.count);
        assertEquals("d", product.issueDateLimit.type);
        // A value that is not a number counts as one issue.
        assertEquals(1, products.get(1).issueDateLimit.count);
    }

    /**
     * Without an id, the listener throws NumberFormatException, which ends the parse.
     */
    @Test(expected = NumberFormatException.class)
    public void aMissingIdStopsTheParse() {
        new BundleProductListener(new ArrayList<>()).start(attributes("product-name", "x"));
    }
}
