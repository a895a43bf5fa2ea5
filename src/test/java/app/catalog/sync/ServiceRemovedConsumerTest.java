/*
 * Runs the launched app through sign-in, the More tab and sign-out. It then checks the
 * CatalogUpdater that CatalogUpdaterRegistry held for that service. Waits stand between steps,
 * because the screens and the sign-out finish asynchronously.
 */
package app.catalog.sync;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.stlouis.android.hc.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.home.MoreController;
import app.reader.common.core.activity.MainActivity;
import app.standin.LaunchedApp;
import app.standin.StandInRule;

/** A service signed out of (ServiceManager.remove's ServiceRemovedEvent) stops its catalogue updates: its updater is disposed and dropped. */
@RunWith(RobolectricTestRunner.class)
public class ServiceRemovedConsumerTest {
    @Rule public LaunchedApp app = new LaunchedApp();

    @Test
    public void signingOutStopsTheServicesCatalogueUpdater() throws Exception {
        MainActivity main = app.start();
        Service service = app.signIn(main, "ann@example.com");
        // Keeps the updater registered before sign-out, so it can be compared with what the
        // registry holds afterwards.
        CatalogUpdater updater = CatalogUpdaterRegistry.getUpdater(service);
        Activity activity = (Activity) main;
        activity.findViewById(R.id.tab_more).findViewById(R.id.root_view).performClick();
        // Idling the main looper runs the tab switch, so MoreController is the top controller.
        ShadowLooper.idleMainLooper();
        TextView button = ((MoreController) LaunchedApp.top(main.getRouter())).getView().findViewById(R.id.sign_in_button);
        // Waits until the button shows the sign-out label, so the click below signs out instead of
        // opening sign-in.
        StandInRule.await(() -> activity.getString(R.string.sign_out).contentEquals(button.getText()));

        button.performClick();
        // The registry may drop the entry or hold a different updater. The check is only that this
        // updater is no longer the one held.
        StandInRule.await(() -> updater.disposables.isDisposed() && CatalogUpdaterRegistry.updaters.get(service.id) != updater);

        assertTrue(updater.disposables.isDisposed());
        assertNotSame(updater, CatalogUpdaterRegistry.updaters.get(service.id));
    }
}
