package app.bundles.subscription;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.bluelinelabs.conductor.Router;
import com.bluelinelabs.conductor.RouterTransaction;
import com.evsanor.pressreader.android.core.Service;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.account.rpc.ActiveBundlesLoader;
import app.catalog.sync.bundles.BundleRepository;
import app.catalog.sync.CatalogUpdaterRegistry;
import app.core.dialogs.ViewState;
import app.core.events.ServiceStatusRequest;
import app.events.EventBus;
import app.standin.StandInRule;
import app.standin.ThemedActivity;
import app.subscription.plans.ContactFragment;
import app.subscription.plans.ProductCancelConfirmListener;
import io.reactivex.subscribers.TestSubscriber;

/** The subscriptions screen's view model: opening the screen loads the signed-in service's subscription state with its bundles (none for an account that bought none) and its billing info; a cancelled bundle leaves the screen and the account. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BundleSubscriptionViewModelTest {
    /**
     * Supplies the server, the locator and signIn used by both tests.
     */
    @Rule public StandInRule standIn = new StandInRule();

    @Test
    public void theScreenLoadsTheServiceStateAndBillingInfo() throws Exception {
        // The returned Service is compared with the model's service below.
        Service service = standIn.signIn("ann@example.com");
        // as the app's start (AppBootstrap) does: this edition supports bundles
        standIn.locator.bundleRepository = new BundleRepository(RuntimeEnvironment.getApplication());
        // The view model is read from the screen after open has set it as the router's root.
        BundleSubscriptionViewModel model = ContactFragment.getViewModel(open());
        // Both values are awaited because the composite state and the billing info each reach
        // Success on their own.
        StandInRule.await(() -> model.compositeData.getValue() instanceof ViewState.Success
                && model.getBillingInfo().getValue() instanceof ViewState.Success);

        assertEquals(service, model.service);
        ViewState<BundleSubscriptionViewModel.CompositeViewModel> state = model.compositeData.getValue();
        // The state goes into the message, so a failure shows whether it was Loading, Idle or
        // Failure.
        assertTrue(String.valueOf(state), state instanceof ViewState.Success);
        assertNotNull(state.getValue().getUserSubscription());
        // Empty because this account bought no bundle in this test.
        assertTrue(state.getValue().getBundleSubscriptions().isEmpty());
        assertTrue(String.valueOf(model.getBillingInfo().getValue()), model.getBillingInfo().getValue() instanceof ViewState.Success);
    }

    @Test
    public void aCancelledBundleLeavesTheScreen() throws Exception {
        Service service = standIn.signIn("ann@example.com");
        // These server and build settings come before the catalogue update and the screen, so that
        // both see a paid account with bundle support and bundle 1001.
        standIn.server.setPaid("ann@example.com", true);
        standIn.locator.appSettings().getOemBuildParams().setBundlesSupported(true);
        standIn.server.buyBundle("ann@example.com", "1001");
        // the service's catalogue first, as the app loads it before this screen opens: its update's end reloads the bundles
        TestSubscriber<ServiceStatusRequest> catalogUpdated = EventBus.listen(ServiceStatusRequest.class).test();
        CatalogUpdaterRegistry.getUpdater(service);
        StandInRule.await(() -> catalogUpdated.valueCount() > 0);
        // as the app's start (AppBootstrap) does
        standIn.locator.bundleRepository = new BundleRepository(RuntimeEnvironment.getApplication());
        ContactFragment screen = open();
        BundleSubscriptionViewModel model = ContactFragment.getViewModel(screen);
        // bundles gives -1 until the state is Success, so this wait only ends on a loaded list
        // with exactly one bundle.
        StandInRule.await(() -> bundles(model) == 1);
        assertEquals(String.valueOf(model.compositeData.getValue()), 1, bundles(model));

        // The dialog only serves as onClick's argument; nothing here shows it.
        DialogInterface dialog = new AlertDialog.Builder(screen.getActivity()).create();
        // Cancels the first listed bundle subscription, taking the first element of that entry.
        new ProductCancelConfirmListener(screen, model.compositeData.getValue().getValue().getBundleSubscriptions().get(0).getFirst())
                .onClick(dialog, DialogInterface.BUTTON_POSITIVE);
        // Waiting on both conditions makes the wait end only after the reload that follows the
        // cancel has finished, not on an earlier empty state.
        StandInRule.await(() -> bundles(model) == 0 && !model.isLoading().getValue());

        assertEquals(0, bundles(model));
        assertEquals(false, model.isLoading().getValue());
        // A fresh loader asks the service again, so this checks that the cancellation reached the
        // account and not just the model.
        assertEquals(0, new ActiveBundlesLoader<>(service).call().size());
    }

    /** The subscriptions screen, opened on a router. */
    private static ContactFragment open() {
        Router router = ThemedActivity.startRouter();
        ContactFragment screen = new ContactFragment(new Bundle());
        router.setRoot(RouterTransaction.with(screen));
        return screen;
    }

    /**
     * -1 for any state other than Success (Idle, Loading, Failure, or null before the first value)
     * keeps the waits for 1 or 0 from passing early.
     */
    private static int bundles(BundleSubscriptionViewModel model) {
        ViewState<BundleSubscriptionViewModel.CompositeViewModel> state = model.compositeData.getValue();
        return state instanceof ViewState.Success ? state.getValue().getBundleSubscriptions().size() : -1;
    }
}
