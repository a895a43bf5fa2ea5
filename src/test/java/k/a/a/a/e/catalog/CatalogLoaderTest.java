/*
 * Sets up the ServiceLocator, asks a CatalogLoader for the cids of service 3 and subscribes a
 * CatalogLoadConsumer whose callback collects each ViewState it reports. The result may arrive
 * later, so the test polls: it sleeps, then runs the main looper's pending tasks, until a state
 * arrives. It then expects a Success whose value is an empty list, and the loader's cids field
 * must also be a Success.
 */
package k.a.a.a.e.catalog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.evsanor.pressreader.android.core.Service;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.ads.slot.EmptyAdSlot;
import app.core.dialogs.ViewState;
import app.di.FrameworkHolder;
import app.di.ServiceLocator;
import kotlin.Unit;

/** The RSS feed's cids load: the loader stores the result and the consumer reports that state. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CatalogLoaderTest {

    @Test
    public void theLoadedCidsAreReportedToTheFeed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Set up before CatalogLoader is built or loadCids runs, with EmptyAdSlot as the
        // FrameworkHolder's ad slot.
        ServiceLocator.create(app, new FrameworkHolder(new EmptyAdSlot()));
        Service service = new Service();
        service.id = 3;
        CatalogLoader loader = new CatalogLoader(app);
        List<ViewState<?>> reported = new ArrayList<>();

        // The subscription is added to the loader's own disposables. The lambda returns
        // Unit.INSTANCE because the consumer takes a Kotlin function.
        loader.disposables.add(loader.loadCids(service).subscribe(new CatalogLoadConsumer(loader, state -> {
            reported.add(state);
            return Unit.INSTANCE;
        })));
        // At most 250 rounds of 20 ms, about 5 seconds. If nothing arrives, reported.get(0) throws
        // IndexOutOfBoundsException.
        for (int i = 0; i < 250 && reported.isEmpty(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }

        assertTrue(reported.get(0) instanceof ViewState.Success);
        assertEquals(Collections.emptyList(), reported.get(0).getValue());
        assertTrue(loader.cids instanceof ViewState.Success);
    }
}
