/*
 * Checks both ways ActionsConfig is built: the constructor from a Service, where a restricted or
 * null service turns the sharing, voting, commenting, bookmark and listening flags off; and
 * fromJson, where each JSON flag shown lands as its opposite.
 */
package app.reading.actions;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evsanor.pressreader.android.core.Service;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.ads.slot.EmptyAdSlot;
import app.di.FrameworkHolder;
import app.di.ServiceLocator;

/** The article action flags: a restricted service turns the actions off; JSON flags are read inverted. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ActionsConfigTest {

    @Before
    public void setUp() {
        // Each test gets a fresh ServiceLocator on the Robolectric application before any
        // ActionsConfig is made.
        ServiceLocator.create(RuntimeEnvironment.getApplication(), new FrameworkHolder(new EmptyAdSlot()));
    }

    @Test
    public void restrictedServiceTurnsActionsOff() {
        Service service = new Service();
        service.restricted = true;
        ActionsConfig config = new ActionsConfig(service);
        assertFalse(config.generalSharing || config.emailSharing || config.voteEnabled
                || config.commenting || config.bookmarks || config.listening);
        // A null service counts as restricted as well.
        assertFalse(new ActionsConfig(null).emailSharing);
        // A default Service is the control case: without restricted set, email sharing comes out
        // on.
        assertTrue(new ActionsConfig(new Service()).emailSharing);
    }

    @Test
    public void jsonFlagsAreReadInverted() {
        // Traced by the asserts: emailSharing true gives false, translation false gives true,
        // sound true gives listening false, and comments true gives commenting false; blogging is
        // passed but not asserted.
        ActionsConfig config = ActionsConfig.fromJson(JsonParser.parseString(
                "{\"emailSharing\":true,\"translation\":false,\"sound\":true,\"comments\":true,\"blogging\":false}")
                .getAsJsonObject(), null, new Service());
        assertFalse(config.emailSharing);
        assertTrue(config.translation);
        assertFalse(config.listening);
        assertFalse(config.commenting);
        // Facebook, Twitter and OneNote sharing are absent from the JSON and are expected to come
        // out on.
        assertTrue(config.facebookSharing && config.twitterSharing && config.onenoteSharing);
    }
}
