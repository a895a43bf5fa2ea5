package app.core.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.evsanor.pressreader.android.core.GetIssuesResponse;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;

import app.auth.authorization.AuthorizationFragment;
import app.catalog.controller.BundlesPaymentOptionsFragment;
import app.fragments.webviewer.DialogWrapperController;
import app.catalog.sort.PreviewViewModel;
import app.di.ServiceLocator;
import app.reader.common.core.activity.MainActivity;
import app.standin.LaunchedApp;
import app.standin.StandInRule;

/**
 * An issue the signed-in user has to buy: the order's last step opens the payment options (bundles and single issue)
 * for it on the page router, not the sign-in screen.
 */
@RunWith(RobolectricTestRunner.class)
public class IssuePaymentOptionsTest {
    @Rule public LaunchedApp app = new LaunchedApp();

    @Test
    public void theBundlesScreenAsksForItsCoversServer() throws Exception {
        MainActivity main = openPaymentOptions();
        PreviewViewModel vm = BundlesPaymentOptionsFragment.getViewModel((BundlesPaymentOptionsFragment) LaunchedApp.top(main.getRouter()));

        // the view model's first step (ServiceNameUpdater) gives the covers their image server
        StandInRule.await(() -> vm.getThumbnailUrl().getValue() != null);
        // (kept per service name for the run: an earlier test's server may have answered it)
        assertTrue(vm.getThumbnailUrl().getValue().endsWith("/thumbnail"));
    }

    /** A reader not signed in is asked to sign in on the bundles screen. */
    @Test
    public void theBundlesScreensSignInOpensSignIn() throws Exception {
        MainActivity main = app.start();
        app.service = ServiceLocator.getInstance().getServiceManager().getCurrentService();
        openPaymentOptions(main);
        BundlesPaymentOptionsFragment options = (BundlesPaymentOptionsFragment) LaunchedApp.top(main.getRouter());
        StandInRule.await(() -> options.signInView.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, options.signInView.getVisibility());

        options.signInView.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(((DialogWrapperController) LaunchedApp.top(main.getRouter())).getCurrentController() instanceof AuthorizationFragment);
    }

    /** A subscriber (here on a trial, which holds every title's bundle) is offered its bundles that hold the issue's title. */
    @Test
    public void anIssueToBuyOpensItsPaymentOptionsWithTheSubscribersBundles() throws Exception {
        MainActivity main = app.start();
        app.server.addAccount("ann@example.com", "secret", "Ann", "Reader");
        app.server.setTrial("ann@example.com", 7);
        app.service = app.logIn(main, "ann@example.com");
        openPaymentOptions(main);

        // the bundles screen, on the order's issue (its view model reads the same arguments)
        assertEquals("app.catalog.controller.BundlesPaymentOptionsFragment", LaunchedApp.top(main.getRouter()).getClass().getName());
        assertEquals("1001", ((GetIssuesResponse) LaunchedApp.top(main.getRouter()).getArgs().getParcelable("get_issues_result")).getCid());
        BundlesPaymentOptionsFragment options = (BundlesPaymentOptionsFragment) LaunchedApp.top(main.getRouter());
        // the screen draws on its own background (the screen beneath showed through its rows)
        assertTrue(options.getView().getBackground() instanceof android.graphics.drawable.ColorDrawable);
        StandInRule.await(() -> options.recyclerView.getAdapter() != null && options.recyclerView.getAdapter().getItemCount() > 0);
        androidx.recyclerview.widget.RecyclerView list = options.recyclerView;
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 800, 2000);

        // the title's own bundle, the bundle groups that hold it, and the footer
        assertEquals(3, list.getChildCount());
        java.util.ArrayList<View> offers = new java.util.ArrayList<>();
        list.findViewsWithText(offers, "per month", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(2, offers.size());
    }

    private MainActivity openPaymentOptions() throws Exception {
        return openPaymentOptions(app.startSignedIn("ann@example.com"));
    }

    private MainActivity openPaymentOptions(MainActivity main) throws Exception {
        OrderHelper order = ServiceLocator.getInstance().createOrderHelper((Activity) main);
        HashMap<String, String> properties = new HashMap<>();
        properties.put("cid", "1001");
        properties.put("price", "1.99");
        order.openReader(new GetIssuesResponse(properties, null, null, app.service, false, true, false, "test"), false);
        ShadowLooper.idleMainLooper();
        return main;
    }
}
