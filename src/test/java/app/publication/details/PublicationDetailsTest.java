package app.publication.details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;


import com.bluelinelabs.conductor.Controller;
import com.bluelinelabs.conductor.Router;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.stlouis.android.hc.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;


import app.account.rpc.JsonRequest;
import app.di.ServiceLocator;
import app.ixnotor.service.SubscriptionManager;
import app.ixnotor.service.SubscriptionStore;
import app.standin.LaunchedApp;

/**
 * A publication's details screen as the program joins it: after the launcher's start, a new order of a title
 * (the navigator's alternative flow) opens PublicationDetailsFragment, which shows the title's masthead logo; its
 * follow button adds the title to the reader's newspapers, its subscribe button orders the title's new issues
 * (their automatic download).
 */
@RunWith(RobolectricTestRunner.class)
public class PublicationDetailsTest {
    @Rule public LaunchedApp launched = new LaunchedApp();
    Router router;

    @Before
    public void forgetEarlierServers() throws Exception {
        // the image servers and catalogue updaters the app keeps per service were an earlier test's
        java.lang.reflect.Field kept = app.account.rpc.ImageUrlRepository.class.getDeclaredField("urlsByService");
        kept.setAccessible(true);
        ((java.util.Map<?, ?>) kept.get(null)).clear();
        app.catalog.sync.CatalogUpdaterRegistry.updaters.clear();
    }

    private Controller top() {
        return LaunchedApp.top(router);
    }

    /** The launcher's start, then the details of the stand-in's "Morning Ledger" once its masthead is shown. */
    private PublicationDetailsFragment openDetails() throws Exception {
        router = launched.start().getRouter();
        ServiceLocator.getInstance().getAppConfiguration().newOrderConfig.useAlternativeFlow = true;
        ServiceLocator.getInstance().navigator().openNewOrder(router, "1001", null, null, false, -1);
        ShadowLooper.idleMainLooper();
        PublicationDetailsFragment details = (PublicationDetailsFragment) top();
        LaunchedApp.waitFor(() -> details.mastheadView.getText().length() > 0 || details.mastheadView.getCompoundDrawables()[0] != null);
        return details;
    }

    @Test
    public void theMastheadShowsTheTitleAndFollowAddsItToMyNewspapers() throws Exception {
        PublicationDetailsFragment details = openDetails();
        // the stand-in's masthead logo (300 px wide) stands in place of the title
        assertNotNull(details.mastheadView.getCompoundDrawables()[0]);

        details.followButton.performClick();
        LaunchedApp.waitFor(() -> "Following".contentEquals(details.followButton.getText()));
        assertEquals("Following", details.followButton.getText().toString());
        Service service = ServiceLocator.getInstance().getServiceManager().getCurrentService();
        // the button turns at once; the service's list follows once the add request is answered
        LaunchedApp.waitFor(() -> new JsonRequest(service, "mynewspapers/GetMyNewspapers").get().blockingGet().getAsJsonArray().size() > 0);
        assertEquals("1001", new JsonRequest(service, "mynewspapers/GetMyNewspapers").get().blockingGet()
                .getAsJsonArray().get(0).getAsJsonObject().get("CID").getAsString());
    }

    @Test
    public void subscribingOrdersTheTitlesNewIssuesAndClosesTheScreen() throws Exception {
        PublicationDetailsFragment details = openDetails();
        // the subscriptions' statics are those of the first app started in this JVM
        ServiceLocator locator = ServiceLocator.getInstance();
        SubscriptionManager.subscriptionStore = new SubscriptionStore(locator.databaseHelper);
        SubscriptionManager.serviceRegistry = locator.getServiceManager();
        SubscriptionManager.accountPreferences = locator.getUserSettings();
        details.getView().findViewById(R.id.subscribe_to_read_button).performClick();
        LaunchedApp.waitFor(() -> top() != details);

        assertNotSame(details, top());
        assertNotNull(SubscriptionManager.findSubscription("1001", ServiceLocator.getInstance().getServiceManager().getCurrentService()));
    }
}
