package app.registration2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.registration.Subscription;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import app.account.rpc.HttpRequestHelper;
import app.ads.slot.EmptyAdSlot;
import app.di.FrameworkHolder;
import app.di.ServiceLocator;
import app.features.NewsApi;
import app.standin.ServiceStandIn;
import app.xml.ShadowXml;
import io.reactivex.Single;

/**
 * The plain Application keeps the app's own startup from running, so start() sets up only what
 * these requests need.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowXml.class)
public class SubscriptionCacheTest {

    /** What the app's start sets up for the request layer. */
    private static void start() {
        ServiceLocator.create(RuntimeEnvironment.getApplication(), new FrameworkHolder(new EmptyAdSlot()));
        NewsApi.initialize(RuntimeEnvironment.getApplication());
        HttpRequestHelper.isInstantApp = false;
    }

    @Test
    public void plansAreFetchedAfterTheTrialCheckAndSharedUntilRefreshed() throws Exception {
        ServiceStandIn server = ServiceStandIn.start(0);
        try {
            start();
            Service service = new Service();
            service.id = 7;
            service.serverUrl = server.getBaseUrl();

            // The returned Single is kept so that identity, not only equal content, can be checked
            // against the second call.
            Single<List<Subscription>> request = SubscriptionCache.getSubscriptions(service, true);
            List<Subscription> plans = request.blockingGet();

            assertEquals(2, plans.size());
            assertEquals("11", plans.get(0).productId);
            assertEquals("Monthly", plans.get(0).subscriptionName);
            assertEquals("299.99", plans.get(1).price);
            // assertSame proves the second call, made with false, returns the cached Single itself
            // rather than a new request.
            assertSame(request, SubscriptionCache.getSubscriptions(service, false));
        } finally {
            // Stopped in finally, so a failed assertion still shuts the server down.
            server.stop();
        }
    }
}
