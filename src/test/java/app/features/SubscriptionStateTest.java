package app.features;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.evsanor.pressreader.android.core.Service;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.core.dialogs.SubscriptionState;
import app.standin.StandInRule;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SubscriptionStateTest {
    @Rule
    public final StandInRule standIn = new StandInRule();

    @Test
    public void anUnpaidAccountHasNoActiveSubscriptionAndTheServiceKeepsIt() {
        Service service = standIn.signIn("reader");
        SubscriptionState state = NewsApi.getSubscriptionState(service);
        assertFalse(state.isActive());
        assertSame(state, service.serviceInfo);
    }

    @Test
    public void anUnknownAccountGetsNoState() {
        Service service = standIn.signIn("reader");
        // Changing only the activation number is enough to make the lookup return null.
        service.activationNumber = "unknown";
        assertNull(NewsApi.getSubscriptionState(service));
    }
}
