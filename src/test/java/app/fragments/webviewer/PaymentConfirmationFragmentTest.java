/*
 * Opens a plan's subscription dialog on the signed-in activity's dialog router and reads the plan
 * title, total price and billing prompt from the view of the router's top controller.
 */
package app.fragments.webviewer;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.bluelinelabs.conductor.Router;
import com.evsanor.stlouis.android.hc.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.di.ServiceLocator;
import app.reader.common.core.activity.MainActivity;
import app.standin.LaunchedApp;
import app.subscription.plans.SubscriptionPlansFragmentTest;

/**
 * A chosen plan's payment confirmation as the navigator opens it (openSubscriptionDialog): the plan and its price,
 * and, with no billing information yet, the prompt to enter it.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentConfirmationFragmentTest {
    /**
     * The rule starts the app, supplies the service passed to openSubscriptionDialog, and offers
     * the static top helper used to reach the pushed dialog.
     */
    @Rule public LaunchedApp launched = new LaunchedApp();

    @Test
    public void aPlansConfirmationShowsItsPriceAndAsksForBilling() throws Exception {
        MainActivity activity = launched.startSignedIn("ann@example.com");
        Router dialogs = activity.getDialogRouter();

        // The plan is built by the plans test's helper from id "monthly", title "Monthly" and
        // price "$29.99", and the assertions expect the title and price strings back unchanged.
        ServiceLocator.getInstance().getPageController().openSubscriptionDialog(dialogs,
                SubscriptionPlansFragmentTest.plan("monthly", "Monthly", "$29.99"), null, launched.service, false, -1);
        // Idling runs the pending push, so the top controller has a view before findViewById is
        // called on it.
        ShadowLooper.idleMainLooper();

        View confirmation = LaunchedApp.top(dialogs).getView();
        assertEquals("Monthly", ((TextView) confirmation.findViewById(R.id.payment_issue)).getText().toString());
        assertEquals("$29.99", ((TextView) confirmation.findViewById(R.id.payment_total_price)).getText().toString());
        // The prompt is compared with the resolved string resource, so the check holds whatever
        // text that resource carries.
        assertEquals(confirmation.getContext().getString(R.string.enter_billing_info),
                ((TextView) confirmation.findViewById(R.id.payment_billing_info)).getText().toString());
    }
}
