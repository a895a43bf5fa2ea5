/*
 * Drives the billing form on its own in a themed activity's router, in two tests. Each test types
 * a card number into the form and taps the toolbar's confirm button. An unrecognised number must
 * leave an error under the field, keep the screen attached and start nothing. A recognised number,
 * with an expiry year picked and a signed-in service in the arguments, must close the form and
 * leave the card masked in that service's registration fields.
 */
package app.subscription.plans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.Looper;
import android.widget.Spinner;
import android.widget.TextView;


import com.bluelinelabs.conductor.Router;
import com.bluelinelabs.conductor.RouterTransaction;
import com.evsanor.pressreader.android.accounts.payment.view.LabeledEditTextLayout;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.stlouis.android.hc.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.util.Collections;

import app.analytics.tracking.CompositeTracker;
import app.features.NewsApi;
import app.standin.StandInRule;
import app.standin.ThemedActivity;

/** A card of a known type goes to the account's service, which keeps it masked; one of no known type is marked and not sent. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BillingInfoFragmentTest {
    @Rule public StandInRule standIn = new StandInRule();

    @Test
    public void anUnknownCardNumberIsMarkedAndNothingIsSent() {
        // Replaces the locator's tracker with one built from an empty set before the screen is
        // created.
        standIn.locator.analyticsTracker = new CompositeTracker(Collections.emptySet());
        Router router = ThemedActivity.startRouter();
        ThemedActivity activity = (ThemedActivity) router.getActivity();
        BillingInfoFragment screen = new BillingInfoFragment(new Bundle());
        router.setRoot(RouterTransaction.with(screen));
        // Runs the main looper's queued work so the root transaction finishes and the screen's
        // view can be searched.
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        LabeledEditTextLayout number = screen.getView().findViewById(R.id.payment_credit_card_number);
        number.getTextView().setText("9999888877776666");
        ((TextView) screen.toolbar.findViewById(R.id.dialog_confirm)).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        // The layout's third child, index 2, is read as the field's error line.
        assertEquals(activity.getString(R.string.error_credit_card_number_not_match), ((TextView) number.getChildAt(2)).getText().toString());
        assertTrue(screen.isAttached());
        // An empty disposables set on the screen is the test's sign that no request was started.
        assertEquals(0, screen.disposables.size());
    }

    @Test
    public void aCardIsSentToTheServiceAndTheFormCloses() throws Exception {
        standIn.locator.analyticsTracker = new CompositeTracker(Collections.emptySet());
        // Signing in gives the service that the screen receives under "extra_service" and that the
        // assertions read back.
        Service service = standIn.signIn("ann@example.com");
        Bundle args = new Bundle();
        args.putParcelable("extra_service", service);
        Router router = ThemedActivity.startRouter();
        BillingInfoFragment screen = new BillingInfoFragment(args);
        router.setRoot(RouterTransaction.with(screen));
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        ((LabeledEditTextLayout) screen.getView().findViewById(R.id.payment_credit_card_number)).getTextView().setText("4111111111111111");
        ((Spinner) screen.getView().findViewById(R.id.payment_credit_card_expire_year)).setSelection(1);
        ((TextView) screen.toolbar.findViewById(R.id.dialog_confirm)).performClick();
        // The test waits on StandInRule.await for the screen to leave the router rather than
        // idling the looper once.
        StandInRule.await(() -> !screen.isAttached());

        assertFalse(screen.isAttached());
        // Only the first four and last four digits are kept, so 4111111111111111 comes back as
        // 4111********1111.
        assertEquals("4111********1111", NewsApi.getRegistrationFields(service).blockingGet().get(R.id.payment_credit_card_number).defaultValue);
        // the country kept with the card comes back with the profile's country code once
        assertEquals("Andorra;AD;us", NewsApi.getRegistrationFields(service).blockingGet().get(R.id.user_credit_card_country).defaultValue);
    }
}
