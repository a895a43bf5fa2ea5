package app.bundles.subscription;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.bluelinelabs.conductor.Router;
import com.bluelinelabs.conductor.RouterTransaction;
import com.evsanor.pressreader.android.core.Service;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.core.dialogs.ViewState;
import app.standin.StandInRule;
import app.standin.ThemedActivity;
import app.subscription.plans.ContactFragment;

/** The subscriptions screen's view model: opening the screen loads the signed-in service's subscription state with its bundles (none where the build offers no bundles) and its billing info. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BundleSubscriptionViewModelTest {
    @Rule public StandInRule standIn = new StandInRule();

    @Test
    public void theScreenLoadsTheServiceStateAndBillingInfo() throws Exception {
        Service service = standIn.signIn("ann@example.com");
        BundleSubscriptionViewModel model = ContactFragment.getViewModel(open());
        StandInRule.await(() -> model.compositeData.getValue() instanceof ViewState.Success
                && model.getBillingInfo().getValue() instanceof ViewState.Success);

        assertEquals(service, model.service);
        ViewState<BundleSubscriptionViewModel.CompositeViewModel> state = model.compositeData.getValue();
        assertTrue(String.valueOf(state), state instanceof ViewState.Success);
        assertNotNull(state.getValue().getUserSubscription());
        assertTrue(state.getValue().getBundleSubscriptions().isEmpty());
        assertTrue(String.valueOf(model.getBillingInfo().getValue()), model.getBillingInfo().getValue() instanceof ViewState.Success);
    }

    /** The subscriptions screen, opened on a router. */
    private static ContactFragment open() {
        Router router = ThemedActivity.startRouter();
        ContactFragment screen = new ContactFragment(new Bundle());
        router.setRoot(RouterTransaction.with(screen));
        return screen;
    }
}
