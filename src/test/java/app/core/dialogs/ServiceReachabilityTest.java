/*
 * Checks that a reachability run keeps only the hotzone services that answer. A signed-in service
 * and a hotzone service at an unreachable URL are both put in the manager. AppSettings, built on a
 * PingChecker and that manager, then receives the result of the task run.
 */
package app.core.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.evsanor.pressreader.android.core.Service;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import app.account.rpc.PingChecker;
import app.standin.StandInRule;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ServiceReachabilityTest {
    @Rule public StandInRule standIn = new StandInRule();

    @Test
    public void aCheckPublishesTheHotzoneServicesThatAnswer() {
        Service service = standIn.signIn("ann@example.com");
        service.hotzone = true;
        Service unreachable = new Service();
        unreachable.setName("gone");
        unreachable.url = "gone";
        unreachable.serverUrl = "http://127.0.0.1:1/";
        unreachable.hotzone = true;
        ServiceManager manager = standIn.locator.getServiceManager();
        // Added straight into the manager's map, keyed by its name, beside the signed-in service.
        manager.services.put(unreachable.getName(), unreachable);
        AppSettings settings = new AppSettings(new PingChecker(standIn.locator.appSettings), manager);

        // run() is called directly, so the whole check finishes on the test thread before the
        // assertions.
        new ReachabilityCheckTask(settings, "test", true).run();

        assertTrue(settings.isReachable(service));
        assertFalse(settings.isReachable(unreachable));
        // getServices lists only the service that answered.
        assertEquals(Collections.singletonList(service), settings.getServices());
        // the reachable service sorts before the unreachable one
        assertEquals(Arrays.asList(service, unreachable), settings.sortReachableFirst(new ArrayList<>(Arrays.asList(unreachable, service)), null));
    }
}
