package app.subscription.plans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;


import com.bluelinelabs.conductor.Conductor;
import com.bluelinelabs.conductor.Router;
import com.bluelinelabs.conductor.RouterTransaction;
import com.evsanor.pressreader.android.accounts.payment.view.LabeledEditTextLayout;
import com.evsanor.stlouis.android.hc.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.util.Collections;

import app.analytics.tracking.CompositeTracker;
import app.standin.StandInRule;
import app.standin.ThemedActivity;

/** A card number of no known card type is marked on its field, and the billing form stays open unsent. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BillingInfoFragmentTest {
    @Rule public StandInRule standIn = new StandInRule();

    @Test
    public void anUnknownCardNumberIsMarkedAndNothingIsSent() {
        standIn.locator.analyticsTracker = new CompositeTracker(Collections.emptySet());
        ThemedActivity activity = ThemedActivity.start();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        Router router = Conductor.attachRouter(activity, container, null);
        BillingInfoFragment screen = new BillingInfoFragment(new Bundle());
        router.setRoot(RouterTransaction.with(screen));
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        LabeledEditTextLayout number = screen.getView().findViewById(R.id.payment_credit_card_number);
        number.getTextView().setText("9999888877776666");
        ((TextView) screen.toolbar.findViewById(R.id.dialog_confirm)).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        assertEquals(activity.getString(R.string.error_credit_card_number_not_match), ((TextView) number.getChildAt(2)).getText().toString());
        assertTrue(screen.isAttached());
        assertEquals(0, screen.disposables.size());
    }
}
