package app.account.rpc;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.evsanor.pressreader.android.core.Service;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.ads.slot.EmptyAdSlot;
import app.di.FrameworkHolder;
import app.di.ServiceLocator;
import app.standin.ServiceStandIn;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BundlesLoaderTest {
    private ServiceStandIn server;
    private final Service service = new Service();

    @Before
    public void start() throws Exception {
        ServiceLocator.create(RuntimeEnvironment.getApplication(), new FrameworkHolder(new EmptyAdSlot()));
        app.features.NewsApi.initialize(RuntimeEnvironment.getApplication());
        app.account.rpc.HttpRequestHelper.isInstantApp = false;
        server = ServiceStandIn.start(0);
        service.setName("stand-in");
        service.serverUrl = server.getBaseUrl();
        app.account.rpc.HttpRequestHelper registration = new app.account.rpc.HttpRequestHelper("register-device", false, true);
        registration.extraXml = "<user-name>reader</user-name>";
        registration.executeRequest(service, null, 30000);
        service.activationNumber = registration.response.getChild("activation-number").text;
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void anUnpaidAccountHasNoActiveBundles() throws Exception {
        assertTrue(new ActiveBundlesLoader(service).call().isEmpty());
    }

    @Test
    public void anUnreachableServiceFailsTheLoad() {
        service.serverUrl = "http://127.0.0.1:1/";
        try {
            new BundlesLoader(service).call();
            fail();
        } catch (Exception expected) {
        }
    }
}
