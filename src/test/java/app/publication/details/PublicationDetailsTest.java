package app.publication.details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;


import android.view.View;

import com.bluelinelabs.conductor.Controller;
import com.bluelinelabs.conductor.Router;
import com.evsanor.pressreader.android.publications.view.OnlineStoriesView;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.stlouis.android.hc.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


import app.account.rpc.JsonRequest;
import app.feed.item2.ArticleItem;
import app.localstore.hub.PublicationDetailsPagerAdapter;
import app.di.ServiceLocator;
import app.ixnotor.service.SubscriptionManager;
import app.standin.LaunchedApp;
import app.standin.StandInRule;

/**
 * A publication's details screen as the program joins it: after the launcher's start, with the edition's
 * use_publication_details_as_order_screen on, a title's cover in the catalogue opens PublicationDetailsFragment, which shows the title's masthead logo; its
 * follow button adds the title to the reader's newspapers, its subscribe button orders the title's new issues
 * (their automatic download).
 */
@RunWith(RobolectricTestRunner.class)
public class PublicationDetailsTest {
    @Rule public LaunchedApp launched = new LaunchedApp();
    Router router;

    private Controller top() {
        return LaunchedApp.top(router);
    }

    /** The launcher's start, then the details of the stand-in's "Morning Ledger" once its masthead is shown. */
    private PublicationDetailsFragment openDetails() throws Exception {
        return openDetails(launched.start());
    }

    private PublicationDetailsFragment openDetails(app.reader.common.core.activity.MainActivity activity) throws Exception {
        router = activity.getRouter();
        // as an edition with use_publication_details_as_order_screen on has it
        ServiceLocator.getInstance().getAppConfiguration().newOrderConfig.useAlternativeFlow = true;
        LocalStoreHubTest.tapCover(activity, "Morning Ledger");
        PublicationDetailsFragment details = (PublicationDetailsFragment) top();
        StandInRule.await(() -> details.mastheadView.getText().length() > 0 || details.mastheadView.getCompoundDrawables()[0] != null);
        return details;
    }

    @Test
    public void theMastheadShowsTheTitleAndFollowAddsItToMyNewspapers() throws Exception {
        PublicationDetailsFragment details = openDetails();
        // the stand-in's masthead logo (300 px wide) stands in place of the title
        assertNotNull(details.mastheadView.getCompoundDrawables()[0]);

        details.followButton.performClick();
        StandInRule.await(() -> "Following".contentEquals(details.followButton.getText()));
        assertEquals("Following", details.followButton.getText().toString());
        Service service = ServiceLocator.getInstance().getServiceManager().getCurrentService();
        // the button turns at once; the service's list follows once the add request is answered
        StandInRule.await(() -> new JsonRequest(service, "mynewspapers/GetMyNewspapers").get().blockingGet().getAsJsonArray().size() > 0);
        assertEquals("1001", new JsonRequest(service, "mynewspapers/GetMyNewspapers").get().blockingGet()
                .getAsJsonArray().get(0).getAsJsonObject().get("CID").getAsString());
    }

    @Test
    public void subscribingOrdersTheTitlesNewIssuesAndClosesTheScreen() throws Exception {
        PublicationDetailsFragment details = openDetails();
        details.getView().findViewById(R.id.subscribe_to_read_button).performClick();
        StandInRule.await(() -> top() != details);

        assertNotSame(details, top());
        assertNotNull(SubscriptionManager.findSubscription("1001", ServiceLocator.getInstance().getServiceManager().getCurrentService()));
    }

    @Test
    public void itsOnlineStoriesPageListsThePublishersLatestStories() throws Exception {
        launched.server.addAccount("desk@ledger.example", "secret", "Ledger", "Desk");
        launched.server.setOwner("1001", "desk@ledger.example");
        PublicationDetailsFragment details = openDetails();
        StandInRule.await(() -> details.getViewPager().getAdapter() != null && details.getViewPager().getAdapter().getCount() > 1);
        PublicationDetailsPagerAdapter pages = (PublicationDetailsPagerAdapter) details.getViewPager().getAdapter();
        assertEquals(PAGES.PUBLICATION, pages.getPages().get(1));

        details.getViewPager().setCurrentItem(1);
        // the stories of the publisher's issues, under the list's header row
        StandInRule.await(() -> shownStories(details) > 0);
        assertTrue(shownStories(details) > 0);
    }

    /**
     * Signed in, the details' issues (a paged grid: publication_details_paged_layout) lead with the auto-download switch: on, it
     * orders the title's new issues; it then shows on, and off again it drops the order.
     */
    @Test
    public void theAutoDownloadSwitchOrdersTheTitlesNewIssues() throws Exception {
        PublicationDetailsFragment details = openDetails(launched.startSignedIn("reader@example.com"));
        View[] autoDownload = {null};
        StandInRule.await(() -> (autoDownload[0] = LocalStoreHubTest.shown(details.getView(), view -> view.getId() == R.id.order_cb_subscribe)) != null);

        autoDownload[0].performClick();
        StandInRule.await(() -> SubscriptionManager.findSubscription("1001", launched.service) != null);
        assertNotNull(SubscriptionManager.findSubscription("1001", launched.service));
        // once answered the switch stays on, under its label, and a second tap turns it off
        android.widget.CompoundButton button = (android.widget.CompoundButton) autoDownload[0];
        StandInRule.await(() -> button.isChecked() && button.getText().length() > 0);
        button.performClick();
        StandInRule.await(() -> SubscriptionManager.findSubscription("1001", launched.service) == null && button.getText().length() > 0);
        assertFalse(button.isChecked());
    }

    /** The stories the online stories page shows (rows bound to an article); 0 while the page is not there. */
    private static int shownStories(PublicationDetailsFragment details) {
        int stories = 0;
        for (int i = 0; i < details.getViewPager().getChildCount(); i++) {
            if (details.getViewPager().getChildAt(i) instanceof OnlineStoriesView) {
                OnlineStoriesView list = (OnlineStoriesView) details.getViewPager().getChildAt(i);
                for (int row = 0; row < list.getChildCount(); row++) {
                    int position = list.getChildAdapterPosition(list.getChildAt(row));
                    stories += position >= 0 && list.adapter.getItem(position).source instanceof ArticleItem ? 1 : 0;
                }
            }
        }
        return stories;
    }
}
