/*
 * Checks that ServiceRegistrar registers a default service for the device that is activated but
 * not a registered user, and stores it with the ServiceManager. A second call must return that
 * same object. After unregister, the manager must no longer find the service by its name.
 */
package app.service.registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.evsanor.pressreader.android.core.Service;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.core.dialogs.ServiceManager;
import app.publication.favorite.sync.SyncRequest;
import app.standin.StandInRule;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ServiceRegistrarTest {
    @Rule public StandInRule standIn = new StandInRule();

    @Test
    public void aDeviceRegistersOnceAndIsKeptUntilUnregistered() throws Exception {
        ServiceManager manager = standIn.locator.getServiceManager();
        // The registrar is given the manager under test, so whatever it stores can be checked
        // through manager.getService.
        ServiceRegistrar registrar = new ServiceRegistrar(standIn.locator.userSettings, standIn.locator.getDeviceInfo(),
                manager, new SyncRequest());

        Service service = registrar.registerDefaultService();

        assertTrue(service.isActivated());
        assertFalse(service.isRegisteredUser());
        assertSame(service, manager.getService(service.getName()));
        // The default service's online view URL must equal its application URL.
        assertEquals(service.applicationUrl, service.onlineViewUrl);
        // A second call must return the same instance instead of registering the device again.
        assertSame(service, registrar.registerDefaultService());

        registrar.unregister(service, false);
        assertNull(manager.getService(service.getName()));
    }
}
