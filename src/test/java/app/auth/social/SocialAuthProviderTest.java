/*
 * Calls SocialAuthProvider.authorizeToken against a device registered on the local test server and
 * records the callback with the Recorder from TokenResponseConsumerTest. Each call idles the main
 * looper so the callback has run before the recorded calls are read. The same token authorized
 * twice succeeds both times, with the new-user flag true and then false. A server URL that nothing
 * answers on gives an error.
 */
package app.auth.social;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.evsanor.pressreader.android.core.Service;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.standin.StandInRule;
import app.torsatra.auth.ActivityResultHandler.AuthMode;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SocialAuthProviderTest {
    @Rule
    public final StandInRule standIn = new StandInRule();
    private Service service;

    @Before
    public void start() throws Exception {
        service = standIn.registerDevice("<user-name>reader</user-name>");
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
        // Port 1 on loopback has nothing listening, so the request fails without any reply.
        service.serverUrl = "http://127.0.0.1:1/";
        assertEquals(true, authorize("tok").startsWith("[error "));
    }
}
