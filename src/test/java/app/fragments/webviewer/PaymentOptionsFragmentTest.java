package app.fragments.webviewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bluelinelabs.conductor.RouterTransaction;
import com.evsanor.pressreader.android.core.GetIssuesResponse;
import com.evsanor.stlouis.android.hc.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;

import app.events.BundlePurchasedEvent;
import app.events.EventBus;
import app.reader.common.core.activity.MainActivity;
import app.subscription.plans.BillingInfoFragment;
import app.subscription.plans.SubscriptionPlansFragment;
import app.standin.LaunchedApp;
import app.standin.StandInRule;

/**
 * The web viewer's payment options for an issue, in the running app (nothing in the app pushes this screen yet: the
 * test puts it on the page router as a navigator would): with billing unpaid and no store products it offers the
 * single issue at its price, which opens the card billing screen, and the plans comparison, which lists the plans; a
 * purchase completed while it is open makes it load the issue and its products again.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentOptionsFragmentTest {
    @Rule public LaunchedApp app = new LaunchedApp();

    @Test
    public void singleIssueOpensBillingAndCompareOpensThePlans() throws Exception {
        MainActivity main = app.startSignedIn("ann@example.com");
        PaymentOptionsFragment options = open(main);
        View single = options.getView().findViewById(R.id.product_pay_as_you_go);
        TextView price = single.findViewById(R.id.product_price);
        StandInRule.await(() -> "1.99".contentEquals(price.getText()));
        assertEquals("1.99", price.getText().toString());
        // no store: no store-bought rows, only the service's own offers
        assertEquals(0, options.productsView.getChildCount());

        single.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(BillingInfoFragment.class, LaunchedApp.top(main.getRouter()).getClass());
        main.getRouter().popCurrentController();
        ShadowLooper.idleMainLooper();
        options.getView().findViewById(R.id.product_compare_pans).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(SubscriptionPlansFragment.class, LaunchedApp.top(main.getRouter()).getClass());
    }

    @Test
    public void purchaseEventReloadsTheProducts() throws Exception {
        PaymentOptionsFragment options = open(app.startSignedIn("ann@example.com"));
        StandInRule.await(() -> options.groups != null);
        options.groups = null;

        EventBus.instance.subject.onNext(new BundlePurchasedEvent(null));
        StandInRule.await(() -> options.groups != null);
        assertNotNull(options.groups);
    }

    /** A signed-in user is not offered to sign in. */
    @Test
    public void aSignedInUserIsNotOfferedToSignIn() throws Exception {
        PaymentOptionsFragment options = open(app.startSignedIn("ann@example.com"));
        StandInRule.await(() -> options.groups != null);
        assertEquals(View.GONE, options.getView().findViewById(R.id.product_sign_in_container).getVisibility());
    }

    /** The payment options of the signed-in user's issue 1001 of 2024-01-31, priced 1.99, pushed on the page router. */
    private PaymentOptionsFragment open(MainActivity main) {
        HashMap<String, String> properties = new HashMap<>();
        properties.put("cid", "1001");
        properties.put("issue-date", "20240131");
        properties.put("price", "1.99");
        Bundle args = new Bundle();
        args.putParcelable("get_issues_result", new GetIssuesResponse(properties, null, null, app.service, false, true, false, "test"));
        PaymentOptionsFragment options = new PaymentOptionsFragment(args);
        main.getRouter().pushController(RouterTransaction.with(options));
        return options;
    }
}
