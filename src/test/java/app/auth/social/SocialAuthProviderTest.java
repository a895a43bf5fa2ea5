package app.auth.social;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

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
import app.torsatra.auth.ActivityResultHandler.AuthMode;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SocialAuthProviderTest {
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

    private String authorize(String token) {
        TokenResponseConsumerTest.Recorder recorder = new TokenResponseConsumerTest.Recorder();
        SocialAuthProvider.authorizeToken(service, "twitter", token, AuthMode.signup, false, recorder);
        shadowOf(Looper.getMainLooper()).idle();
        return recorder.calls.toString();
    }

    @Test
    public void aProviderTokenSignsInAndIsNewOnlyTheFirstTime() {
        String first = authorize("tok$secret");
        assertEquals(first, true, first.matches("\\[success [0-9a-f-]+ true\\]"));
        assertEquals(true, authorize("tok$secret").matches("\\[success [0-9a-f-]+ false\\]"));
    }

    @Test
    public void anUnreachableServiceIsAnError() {
        service.serverUrl = "http://127.0.0.1:1/";
        assertEquals(true, authorize("tok").startsWith("[error "));
    }
}
