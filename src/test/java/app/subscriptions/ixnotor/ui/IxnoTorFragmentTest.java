/*
 * Runs the launched app signed in and places two auto-delivery orders on its service. It then
 * reaches the auto-delivery screen through the More tab, the account button and the account
 * details' auto-delivery entry. The test waits for both subscriptions to be listed and taps the
 * first row. It expects the list, the reloaded subscriptions and a lookup on the service to agree
 * that only order 1001 remains.
 */
package app.subscriptions.ixnotor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bluelinelabs.conductor.Router;
import com.evsanor.stlouis.android.hc.R;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.account.details.AccountDetailsFragment;
import app.home.MoreController;
import app.ixnotor.model.IxnoTorSubscription;
import app.ixnotor.service.OrderCreator;
import app.ixnotor.service.SubscriptionManager;
import app.reader.common.core.activity.MainActivity;
import app.standin.LaunchedApp;
import app.standin.StandInRule;

/**
 * The account's auto-delivery screen, opened from the More tab's account details: it lists the account's
 * auto-delivery subscriptions from the service, and a tap on one turns its auto-delivery off there.
 */
@RunWith(RobolectricTestRunner.class)
public class IxnoTorFragmentTest {
    @Rule public LaunchedApp app = new LaunchedApp();

    @Test
    public void listsTheSubscriptionsAndATapTurnsOneOff() throws Exception {
        MainActivity main = app.startSignedIn("ann@example.com");
        Activity activity = (Activity) main;
        // Orders are placed directly through OrderCreator on the signed-in service, before any
        // screen lists them.
        new OrderCreator().createOrder("1002", false, app.service);
        new OrderCreator().createOrder("1001", false, app.service);

        activity.findViewById(R.id.tab_more).findViewById(R.id.root_view).performClick();
        ShadowLooper.idleMainLooper();
        // top returns the controller on top of a router; the More tab's screen sits on the main
        // router.
        MoreController more = (MoreController) LaunchedApp.top(main.getRouter());
        more.getView().findViewById(R.id.button_account).performClick();
        ShadowLooper.idleMainLooper();
        // The account details open in More's first child router, which later also holds the
        // auto-delivery screen.
        Router details = more.getChildRouters().get(0);
        TextView autoDelivery = ((AccountDetailsFragment) LaunchedApp.top(details)).getView().findViewById(R.id.ixnotor_action_view);
        assertEquals(activity.getString(R.string.pref_ixnotor), autoDelivery.getText().toString());
        autoDelivery.performClick();
        ShadowLooper.idleMainLooper();

        IxnoTorFragment screen = (IxnoTorFragment) LaunchedApp.top(details);
        RecyclerView list = screen.getView().findViewById(R.id.ixnotor_list);
        // The adapter fills from the service after the screen opens, so the test waits for both
        // rows.
        StandInRule.await(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("Evening Courier", rowTitle(list, 0));
        assertEquals("Morning Ledger", rowTitle(list, 1));

        // Row 0 is Evening Courier's, so this tap is expected to turn off order 1002.
        row(list, 0).itemView.performClick();
        StandInRule.await(() -> list.getAdapter().getItemCount() == 1);

        assertEquals("Morning Ledger", rowTitle(list, 0));
        // Reloading from SubscriptionManager confirms that the change reached the service and not
        // only the adapter.
        List<IxnoTorSubscription> delivered = SubscriptionManager.loadSubscriptions().blockingGet();
        assertEquals(1, delivered.size());
        assertEquals("1001", delivered.get(0).cid);
        assertTrue(SubscriptionManager.findSubscription("1002", app.service) == null);
    }

    /**
     * Creates and binds a fresh holder for a position instead of reading laid-out children, so it
     * works whether or not the list has been laid out; a click on it reaches only listeners set
     * while the adapter creates or binds the holder.
     */
    private static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder;
    }

    private static String rowTitle(RecyclerView list, int position) {
        return ((TextView) row(list, position).itemView.findViewById(R.id.pref_title)).getText().toString();
    }
}
