/*
 * Runs SubscriptionManager.refreshSubscriptions against a local ServiceStandIn server and checks
 * what it stores and publishes. The test fakes a connected Wi-Fi network and builds a fresh
 * ServiceLocator. It points the manager's static store, registry and preferences at that locator,
 * then registers a device to get an activation number. It runs the refresh and polls until a
 * callback fires. The statics and the registered service must all be in place before the refresh
 * starts.
 */
package app.ixnotor.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.evsanor.pressreader.android.core.Service;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import app.account.rpc.HttpRequestHelper;
import app.ads.slot.EmptyAdSlot;
import app.core.dialogs.ViewState;
import app.di.FrameworkHolder;
import app.di.ServiceLocator;
import app.features.NewsApi;
import app.ixnotor.model.IxnoTorSubscription;
import app.standin.ServiceStandIn;
import app.xml.ShadowXml;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowXml.class)
public class SubscriptionManagerTest {

    @Test
    public void subscribingPlacesTheOrderAndPublishesTheStoredSubscriptions() throws Exception {
        // Stopped in the finally block, so a failed assertion does not leave the server running.
        ServiceStandIn server = ServiceStandIn.start(0);
        try {
            Application app = RuntimeEnvironment.getApplication();
            // The shadowed ConnectivityManager reports an active, connected Wi-Fi network, so any
            // connectivity check in the code under test sees the device online.
            shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                    ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
            ServiceLocator locator = ServiceLocator.create(app, new FrameworkHolder(new EmptyAdSlot()));
            NewsApi.initialize(app);
            HttpRequestHelper.isInstantApp = false;
            // the manager keeps the locator's parts it was loaded with; this test's locator is new
            SubscriptionManager.subscriptionStore = new SubscriptionStore(locator.databaseHelper);
            SubscriptionManager.serviceRegistry = locator.getServiceManager();
            SubscriptionManager.accountPreferences = locator.getUserSettings();

            // A service whose server url is the local server, used for both the registration and
            // the refresh.
            Service service = new Service();
            service.setName("standin");
            service.serverUrl = server.getBaseUrl();
            // Registers a device without authentication, sending a fixed device id as extra XML;
            // executeRequest blocks up to the given timeout and leaves the parsed reply in
            // response.
            HttpRequestHelper registration = new HttpRequestHelper("register-device", false, true);
            registration.authEnabled = false;
            registration.extraXml = "<device-id>subscription-test</device-id>";
            registration.executeRequest(service, null, 30000);
            // The reply's activation-number is copied onto the service before the service is used
            // for the refresh.
            service.activationNumber = registration.response.getChild("activation-number").text;
            // Put under its name into the same service manager that was assigned to
            // serviceRegistry, so the manager can find it.
            locator.getServiceManager().services.put(service.getName(), service);

            // One-element array so the anonymous callback can write a result the test thread
            // reads; null means neither callback has run yet.
            final String[] result = new String[1];
            SubscriptionManager.refreshSubscriptions("1001", false, true, false, service, new SubscriptionManager.SubscriptionCallback() {
                @Override
                public void onError(String message) {
                    result[0] = message;
                }

                @Override
                public void onSuccess() {
                    result[0] = "ok";
                }
            });
            // Polls up to 300 times at 100 ms, about 30 seconds, idling the main looper each round
            // so callbacks posted to it run; stops as soon as either callback writes.
            for (int i = 0; i < 300 && result[0] == null; i++) {
                Thread.sleep(100);
                ShadowLooper.idleMainLooper();
            }

            assertEquals("ok", result[0]);
            // resultSubject holds the latest ViewState; after success it is a Success whose first
            // subscription has cid 1001.
            ViewState<List<IxnoTorSubscription>> state = SubscriptionManager.resultSubject.getValue();
            assertTrue(state instanceof ViewState.Success);
            assertEquals("1001", state.getValue().get(0).cid);
            // The store then holds exactly one subscription, and the user settings flag
            // has_subscriptions is true.
            assertEquals(1, SubscriptionManager.getAllSubscriptions().size());
            assertTrue(locator.getUserSettings().preferences.getBoolean("has_subscriptions", false));
        } finally {
            server.stop();
        }
    }
}
