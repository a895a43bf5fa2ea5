package app.standin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.publications.model.FeaturedContent;
import com.evsanor.pressreader.android.reading.seltanix.comments.AddCommentView;
import com.evsanor.stlouis.android.hc.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.account.rpc.FavoriteRequests;
import app.article.actions.comments.CommentThread;
import app.article.card.FollowersClickListener;
import app.article.card.IssueFetchFunction;
import app.article.card.OpinionViewHolder;
import app.catalog.issues.FeaturedRepository;
import app.catalog.sync.Publication;
import app.collections.feed.CollectionFeedViewModel;
import app.common.util.CommonUtils;
import app.core.dialogs.OrderHelper;
import app.core.dialogs.ProfileLoadFunction;
import app.core.dialogs.SubscriptionState;
import app.core.dialogs.ViewState;
import app.feed.MonitorFeed;
import app.feed.item2.ArticleItem;
import app.feed.item2.FeedItem;
import app.feed.item2.ProfileBlockItem;
import app.feed.item2.SeparatorItem;
import app.features.NewsApi;
import app.issue.parse.Issue;
import app.monitor.MonitorData;
import app.opinion.Opinion;
import app.profile.model.ProfileSummary;
import app.widget.paging.LoaderAdapter;
import app.opinion.ui.picker.OpinionSender;

/** The feed's and the articles' requests that the app's own classes send, answered by the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FeedAndArticleRequestsTest {
    /**
     * A new server and locator are made before every test and the server is stopped after it, so
     * accounts, page sets and images never carry over from one test to the next.
     */
    @Rule
    public StandInRule standIn = new StandInRule();

    /**
     * Formats with Locale.US so the date is always eight ASCII digits; for example, "1002" plus
     * the date plus "00000000" gives a 20-character issue id.
     */
    static String today() {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }

    @Test
    public void aNewsMonitorFeedsTheArticlesHoldingItsWordsThenEnds() {
        // signIn only registers the service with the locator and does not make it current, which
        // is enough here because the feed is given the service directly.
        Service service = standIn.signIn("ann@example.com");
        long monitor = standIn.server.addMonitor("Sports");
        MonitorFeed feed = new MonitorFeed(service, new MonitorData(monitor, "Sports"));

        // three titles, three issues, two sports stories each
        List<FeedItem> page = feed.loadPage().blockingFirst();
        assertEquals(18, page.size());
        for (FeedItem item : page) {
            // The cast also checks that every item on the first page is an article, because any
            // other item type throws ClassCastException. The pattern requires the third
            // dash-separated group to be 1200 or 1300.
            assertTrue(((ArticleItem) item).article.articleId.matches("\\d{8}-\\d{4}-1[23]00-0000-0{12}"));
        }
        // The token equals the number of items already delivered, 18, so the next loadPage
        // continues after them.
        assertEquals("18", feed.offsetToken);
        // The second page must open with a separator rather than an article, and afterwards
        // hasMore still reports true.
        assertTrue(feed.loadPage().blockingFirst().get(0) instanceof SeparatorItem);
        assertTrue(feed.hasMore());
    }

    @Test
    public void aPublicationsChannelBelongsToItsOwnersProfile() throws Exception {
        standIn.signInAndSelect("ann@example.com");
        standIn.server.addAccount("desk@ledger.example", "secret", "Ledger", "Desk");
        standIn.server.setOwner("1001", "desk@ledger.example");
        Bundle args = new Bundle();
        args.putString("CID", "1001");

        CollectionFeedViewModel model = new CollectionFeedViewModel(RuntimeEnvironment.getApplication(), args);
        // Polls every 50 ms while idling the main looper, until the model's profile-id state
        // becomes a Success, and fails after 30 s.
        StandInRule.await(() -> model.getProfileIdState().getValue() instanceof ViewState.Success);

        // Channel 1001 was given an owner with setOwner, so the model must resolve it to that
        // owner's account number rather than to the signed-in reader's.
        assertEquals(String.valueOf(standIn.server.accounts.get("desk@ledger.example").number),
                ((ViewState.Success<String>) model.getProfileIdState().getValue()).value());
    }

    @Test
    public void aSavedPageSetLeadsBackToItsIssue() {
        Service service = standIn.signIn("ann@example.com");
        Issue issue = new Issue("1002" + today() + "00000000", "Evening Courier");

        // After blockingAwait the fresh server holds exactly one page set, so the first key of its
        // map is the one just saved.
        new OpinionSender(service, issue, Set.of(1, 2), null, null, null).save(Set.of("1")).blockingAwait();
        String pageSetId = standIn.server.pageSets.keySet().iterator().next();

        // a collection card of that page set looks its issue up
        JsonElement info = (JsonElement) NewsApi.getPageSet(service, pageSetId).flatMap(new IssueFetchFunction(null, service)).blockingGet();
        // The title can only come from the issue whose id the page set carries, which is built
        // from cid 1002 and today's date.
        assertEquals("Evening Courier", info.getAsJsonObject().getAsJsonObject("Newspaper").get("Title").getAsString());
    }

    @Test
    public void supportingAnOpinionCountsTheReaderAmongItsFollowersUntilWithdrawn() {
        standIn.signInAndSelect("ann@example.com");
        Opinion opinion = new Opinion();
        opinion.id = "op-7";

        // The opinion object is updated in place from the reply: the count goes from 0 to 1, and
        // passing false in the second call brings it back to 0.
        CommonUtils.setOpinionFollowing(opinion, true).blockingGet();
        assertEquals(1, opinion.followerCount);
        assertTrue(opinion.following);

        CommonUtils.setOpinionFollowing(opinion, false).blockingGet();
        assertEquals(0, opinion.followerCount);
        assertFalse(opinion.following);
    }

    @Test
    public void anOpinionCardsSupportersListShowsWhoSupportsIt() throws Exception {
        standIn.signInAndSelect("ann@example.com");
        Opinion opinion = new Opinion();
        opinion.id = "op-7";
        CommonUtils.setOpinionFollowing(opinion, true).blockingGet();
        Activity activity = ThemedActivity.start();
        OpinionViewHolder card = new OpinionViewHolder(LayoutInflater.from(activity).inflate(R.layout.opinion_header, null));
        // Empty supporter lists are passed so the header binds without extra data; the dialog's
        // list is filled only from the server.
        card.model = new ProfileBlockItem(opinion, new JsonArray(), null,
                JsonParser.parseString("{\"RecentlyJoined\":[],\"Leaders\":[]}").getAsJsonObject());

        // the card's "see all" supporters, as the card sets it up with the opinion's supporter count
        new FollowersClickListener(card, null, opinion.followerCount).onClick(card.itemView);
        // The click opens a dialog, and find walks the latest dialog's view tree to its first
        // RecyclerView, whose adapter loads the supporters.
        LoaderAdapter users = (LoaderAdapter) find(((Dialog) ShadowDialog.getLatestDialog()).getWindow().getDecorView(), RecyclerView.class).getAdapter();
        StandInRule.await(() -> users.getItemCount() > 0);

        // Exactly one supporter is expected, the reader who followed above; signIn creates that
        // account with the names Ann and Reader.
        assertEquals(1, users.getItemCount());
        assertEquals("Ann Reader", ((ProfileSummary) users.loader.list.get(0)).nickname);
    }

    @Test
    public void anImagePickedForACommentIsUploadedAndAttached() throws Exception {
        Activity activity = ThemedActivity.start();
        AddCommentView view = new AddCommentView(activity, null);
        CommentThread thread = new CommentThread();
        thread.service = standIn.signIn("ann@example.com");
        view.setCommentsThread(thread);
        File photo = File.createTempFile("photo", ".jpg");
        // Five bytes that start with the JPEG start-of-image marker, so the byte count on the
        // server can be checked exactly.
        Files.write(photo.toPath(), new byte[]{(byte) 0xff, (byte) 0xd8, 1, 2, 3});

        view.attachImage(Uri.fromFile(photo));
        StandInRule.await(() -> !view.attachments.isEmpty());

        assertEquals(1, view.attachments.size());
        // The server keeps the upload under the attachment id the view received, and all five
        // bytes must arrive.
        assertEquals(5, standIn.server.commentImages.get(view.attachments.get(0).id).length);
        assertEquals(1, view.imageContainer.getChildCount());
    }

    @Test
    public void anOrderTakesTheOutsideAccountLinkedToTheReader() {
        // a reader who signed in through an outside provider: its person id links the account
        Service service = standIn.signIn("library:4711");
        service.authorized = true;
        OrderHelper order = new OrderHelper(Robolectric.buildActivity(Activity.class).setup().get(), standIn.locator.getNewspaperProvider(),
                null, standIn.locator.appSettings, standIn.locator.getLibrary(), null, null, null, standIn.locator::getIssueStore, null);
        order.state.service = service;

        ((io.reactivex.Single<?>) new ProfileLoadFunction(order).apply(new SubscriptionState())).blockingGet();

        // The external id is the part of the logon name after "library:".
        assertEquals("4711", order.state.account.externalId);
    }

    @Test
    public void theRecommendedPublicationsAreTheTitlesNotAmongMyNewspapers() throws Exception {
        Service ann = standIn.signInAndSelect("ann@example.com");
        Publication ledger = new Publication();
        ledger.cid = "1001";
        new FavoriteRequests().setFavorite(ann, ledger, true).blockingAwait();
        FeaturedRepository featured = new FeaturedRepository();
        // A one-element array, because the callback lambda cannot assign to a local variable.
        boolean[] told = new boolean[1];

        featured.fetchFilteredFeatured(() -> {
            told[0] = true;
            return kotlin.Unit.INSTANCE;
        });
        StandInRule.await(() -> told[0]);

        List<String> cids = new java.util.ArrayList<>();
        for (FeaturedContent.FeaturedContentPublication item : featured.publications.getValue()) {
            cids.add(item.getData().getCid());
        }
        // Favouriting 1001 removes it, and the remaining titles keep their catalogue order.
        assertEquals(List.of("1002", "2001"), cids);
    }

    /**
     * Searches depth-first, checking the view itself before its children in child order, and
     * returns the first match or null. Views that are not groups end the loop at once.
     */
    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
