package app.account.rpc;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.evsanor.pressreader.android.core.Service;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.standin.StandInRule;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BundlesLoaderTest {
    @Rule
    public final StandInRule standIn = new StandInRule();
    private Service service;

    @Before
    public void start() throws Exception {
        // Registers a device whose reply carries the user name and gives back the service the
        // tests load from.
        service = standIn.registerDevice("<user-name>reader</user-name>");
    }

    @Test
    public void anUnpaidAccountHasNoActiveBundles() throws Exception {
        assertTrue(new ActiveBundlesLoader(service).call().isEmpty());
    }

    @Test
    public void anUnreachableServiceFailsTheLoad() {
        // Nothing listens on port 1 of the loopback address, so the connection fails.
        service.serverUrl = "http://127.0.0.1:1/";
        try {
            new BundlesLoader(service).call();
            fail();
        } catch (Exception expected) {
        }
    }
}
