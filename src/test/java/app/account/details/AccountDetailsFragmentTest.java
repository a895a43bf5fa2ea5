package app.account.details;

import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.Looper;
import android.widget.FrameLayout;

import com.bluelinelabs.conductor.Conductor;
import com.bluelinelabs.conductor.Router;
import com.bluelinelabs.conductor.RouterTransaction;
import com.evsanor.pressreader.android.accounts.payment.view.SettingsCheckBoxView;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.stlouis.android.hc.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import app.features.NewsApi;
import app.standin.StandInRule;
import app.standin.ThemedActivity;

/** The account details show the user's consents from the service; switching the news digest on sends it there. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AccountDetailsFragmentTest {
    @Rule public StandInRule standIn = new StandInRule();

    @Test
    public void newsDigestSwitchReachesTheService() throws Exception {
        Service service = standIn.signIn("ann@example.com");
        Router router = ThemedActivity.startRouter();
        // setRoot attaches the screen and gives it a view, which the lookup below reads.
        AccountDetailsFragment screen = new AccountDetailsFragment(detailsOf(service));
        router.setRoot(RouterTransaction.with(screen));

        SettingsCheckBoxView digest = screen.getView().findViewById(R.id.news_digest_switch);
        // Waits until the screen has put a click listener on the switch before clicking it.
        StandInRule.await(() -> digest.hasOnClickListeners());
        digest.performClick();
        // The service learns of the change later, so the test polls the user info until the flag
        // turns true. It then checks both the checkbox and the service.
        StandInRule.await(() -> NewsApi.getUserInfo(service).blockingGet().newsDigestSubscribed);
        assertTrue(digest.getCheckBox().isChecked());
        assertTrue(NewsApi.getUserInfo(service).blockingGet().newsDigestSubscribed);
    }

    @Test
    public void detailsLoadingWhenTheUserLeavesShowOnReturn() throws Exception {
        Bundle args = detailsOf(standIn.signIn("ann@example.com"));
        // setup() drives the activity to resumed before the router gets its container.
        ActivityController<ThemedActivity> app = Robolectric.buildActivity(ThemedActivity.class).setup();
        FrameLayout container = new FrameLayout(app.get());
        app.get().setContentView(container);
        AccountDetailsFragment screen = new AccountDetailsFragment(args);
        Conductor.attachRouter(app.get(), container, null).setRoot(RouterTransaction.with(screen));

        // the user leaves the app while the details load, and comes back
        app.pause().stop();
        app.start().resume();
        SettingsCheckBoxView digest = screen.getView().findViewById(R.id.news_digest_switch);
        // Passing means the load begun before the stop still wired the switch after the resume.
        StandInRule.await(() -> digest.hasOnClickListeners());
    }

    /** The details screen's arguments for the account: the details edit only an authorized account (the app's sign-in sets the flag; signIn puts the service in place). */
    private static Bundle detailsOf(Service service) {
        service.authorized = true;
        Bundle args = new Bundle();
        // The screen finds its account by this key; More's account row passes the same key.
        args.putLong("service_id", service.id);
        return args;
    }
}
