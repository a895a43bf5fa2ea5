/*
 * Shows the plans screen in a themed activity, with two plans and a chosen product id in its
 * arguments. The test checks that there is one row per plan, in order, and that only the chosen
 * row is selected. It then taps a plan and expects the screen to leave the router.
 */
package app.subscription.plans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;


import com.bluelinelabs.conductor.Router;
import com.bluelinelabs.conductor.RouterTransaction;
import com.evsanor.pressreader.android.registration.Subscription;
import com.evsanor.stlouis.android.hc.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

import app.standin.StandInRule;
import app.standin.ThemedActivity;

/** The plans screen lists the plans it is given, marks the chosen one, and a plan picked closes it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SubscriptionPlansFragmentTest {
    @Rule public StandInRule standIn = new StandInRule();

    /**
     * Builds a plan with only its product id, display name and price set; every other field keeps
     * its default.
     */
    public static Subscription plan(String id, String name, String price) {
        Subscription plan = new Subscription();
        plan.productId = id;
        plan.subscriptionName = name;
        plan.price = price;
        return plan;
    }

    @Test
    public void aPickedPlanClosesTheScreen() {
        Router router = ThemedActivity.startRouter();
        ArrayList<Subscription> plans = new ArrayList<>();
        plans.add(plan("monthly", "Monthly", "$29.99"));
        plans.add(plan("yearly", "Yearly", "$299.99"));
        Bundle args = new Bundle();
        args.putParcelableArrayList("subscription_list", plans);
        // Matched against productId, so "yearly" should mark the second row, index 1, and leave
        // the first row unselected.
        args.putString("selected_subscription", "yearly");
        SubscriptionPlansFragment screen = new SubscriptionPlansFragment(args);
        router.setRoot(RouterTransaction.with(screen));
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        // Children follow the list's order: Monthly at 0, Yearly at 1.
        ViewGroup list = screen.getView().findViewById(R.id.subscription_plans_view);
        assertEquals(2, list.getChildCount());
        assertEquals("Monthly", ((TextView) list.getChildAt(0).findViewById(R.id.product_title)).getText().toString());
        assertFalse(list.getChildAt(0).isSelected());
        assertEquals(true, list.getChildAt(1).isSelected());

        // Taps the first, unselected plan; the idle that follows lets the screen's removal finish
        // before the check.
        list.getChildAt(0).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertFalse(screen.isAttached());
    }
}
