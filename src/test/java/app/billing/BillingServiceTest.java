/*
 * Builds BillingService on a plain Robolectric application, where no store app is installed,
 * connects it and idles the main looper so any connection callback runs. Querying a product id
 * then yields an empty list, and after release the purchase callback has never fired.
 */
package app.billing;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import kotlin.Unit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BillingServiceTest {

    @Test
    public void withoutTheStoreNothingIsOfferedOrPurchased() {
        BillingService billing = new BillingService(RuntimeEnvironment.getApplication());
        AtomicBoolean purchased = new AtomicBoolean();
        billing.setOnPurchase(purchase -> {
            purchased.set(true);
            // The callback is a Kotlin function returning Unit, so Java must return Unit.INSTANCE
            // explicitly.
            return Unit.INSTANCE;
        });
        billing.connect();
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        assertTrue(billing.getSkuDetails(Collections.singletonList("issue_sku")).blockingGet().isEmpty());
        billing.release();
        assertTrue(!purchased.get());
    }
}
