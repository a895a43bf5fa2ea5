/*
 * Opens the local store tab first so that its hub controller exists, then signs in. In the More
 * tab it waits for the sign-out label, taps the button, and waits for the sign-in label.
 * Afterwards it reopens the store tab and waits for the hub, reached through the stack router of
 * the store controller kept from before, to list more than three rows.
 */
package app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.stlouis.android.hc.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.publication.details.LocalStoreHubController;
import app.publication.details.PublicationsHubViewController;
import app.reader.common.core.activity.MainActivity;
import app.standin.LaunchedApp;
import app.standin.StandInRule;

/**
 * The More tab's "Sign out" button signs the signed-in account out and the button offers sign-in again; the store's
 * hub, opened before, lists the catalogue again for the device's service that takes the account's place.
 */
@RunWith(RobolectricTestRunner.class)
public class MoreSignOutTest {
    @Rule public LaunchedApp app = new LaunchedApp();

    @Test
    public void signOutButtonSignsOut() throws Exception {
        MainActivity main = app.start();
        Activity activity = (Activity) main;
        activity.findViewById(R.id.tab_local_store).findViewById(R.id.root_view).performClick();
        ShadowLooper.idleMainLooper();
        // This instance is kept from before sign-in so that its stackRouter can still be read
        // after sign-out.
        LocalStoreHubController store = (LocalStoreHubController) LaunchedApp.top(main.getRouter());
        Service service = app.signIn(main, "ann@example.com");
        activity.findViewById(R.id.tab_more).findViewById(R.id.root_view).performClick();
        ShadowLooper.idleMainLooper();
        MoreController more = (MoreController) LaunchedApp.top(main.getRouter());
        TextView button = more.getView().findViewById(R.id.sign_in_button);
        // The label changes only after the signed-in state reaches More asynchronously, so the
        // test waits; an immediate assert could read the old label.
        StandInRule.await(() -> activity.getString(R.string.sign_out).contentEquals(button.getText()));
        assertEquals(activity.getString(R.string.sign_out), button.getText().toString());

        button.performClick();
        StandInRule.await(() -> activity.getString(R.string.sing_in).contentEquals(button.getText()));

        assertEquals(activity.getString(R.string.sing_in), button.getText().toString());
        Service current = more.getCurrentService();
        // Passes when there is no current service or when the current one is not signed in.
        assertFalse(current != null && current.isSignedIn());
        activity.findViewById(R.id.tab_local_store).findViewById(R.id.root_view).performClick();
        ShadowLooper.idleMainLooper();
        RecyclerView hub = ((PublicationsHubViewController) LaunchedApp.top(store.stackRouter)).recyclerView;
        // More than three rows stands for the catalogue listed again; polling waits for the reload
        // that follows the service switch.
        StandInRule.await(() -> hub.getAdapter().getItemCount() > 3);
        assertTrue(hub.getAdapter().getItemCount() > 3);
    }
}
