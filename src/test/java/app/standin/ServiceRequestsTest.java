package app.standin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.AuthService;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import app.account.rpc.HttpRequestHelper;
import app.account.rpc.ImageUrlRepository;
import app.catalog.sync.CatalogUpdater;
import app.features.NewsApi;
import app.ixnotor.model.IxnoTorSubscription;
import app.ixnotor.service.SubscriptionManager;
import app.ixnotor.service.SubscriptionStore;
import app.library.sync.MyLibraryCatalog;
import app.profile.model.FollowStats;
import app.profile.model.UserSocialProfile;

/** The app's own requests, answered by the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ServiceRequestsTest {
    @Rule
    public StandInRule standIn = new StandInRule();

    @Test
    public void theCatalogUpdatesFromTheServiceAndItsPublicationsAreStored() throws Exception {
        Service service = standIn.signIn("ann@example.com");
        CatalogUpdater updater = new CatalogUpdater(service);
        // The updater must stop updating before the stored rows are read; await fails after 30 s.
        StandInRule.await(() -> !updater.updating);

        List<String> cids = new ArrayList<>();
        // Service id "1" matches the id that signIn gives the service, and order_num keeps the
        // catalogue's order.
        try (Cursor cursor = standIn.locator.databaseHelper.getDatabase()
                .rawQuery("SELECT cid FROM newspapers WHERE service_id=? ORDER BY order_num", new String[]{"1"})) {
            while (cursor.moveToNext()) {
                cids.add(cursor.getString(0));
            }
        }
        assertEquals(List.of("1001", "1002", "2001"), cids);
    }

    @Test
    public void signingInGivesAnAccessTokenAndAnUnknownDeviceNone() throws Exception {
        Service service = standIn.signIn("ann@example.com");
        assertFalse(NewsApi.getAuthToken(service).isEmpty());

        // The server never activated this number, so the token request must fail.
        service.activationNumber = "unknown";
        try {
            NewsApi.getAuthToken(service);
            // Thrown from inside try, but an AssertionError is not a TokenRetrievalException, so
            // the catch does not swallow it when no exception occurred.
            throw new AssertionError("a token for an unknown device");
        } catch (AuthService.TokenRetrievalException expected) {
            // A failed token request also marks the service as not valid.
            assertFalse(service.valid);
        }
    }

    @Test
    public void anOrderedTitleIsListedAmongTheSubscriptionsAndItsIssueReachesMyLibrary() throws Exception {
        Service service = standIn.signIn("ann@example.com");
        // the manager took the locator of the first test that loaded it
        SubscriptionManager.serviceRegistry = standIn.locator.getServiceManager();
        SubscriptionManager.subscriptionStore = new SubscriptionStore(standIn.locator.databaseHelper);
        SubscriptionManager.orderCreator.createOrder("2001", false, service);

        List<IxnoTorSubscription> subscriptions = SubscriptionManager.loadSubscriptions().blockingGet();
        assertEquals(1, subscriptions.size());
        assertEquals("2001", subscriptions.get(0).cid);

        MyLibraryCatalog library = standIn.locator.getLibrary();
        // The library sync must report success, and the first item must come from the order placed
        // above.
        assertTrue(library.sync(service, true));
        assertEquals("2001", library.getItems().get(0).getCid());
    }

    @Test
    public void coversComeFromTheServiceImageServer() throws Exception {
        Service service = standIn.signIn("ann@example.com");
        String base = ImageUrlRepository.fetchThumbnailUrls(service).blockingGet();
        File cover = File.createTempFile("cover", ".png");

        assertTrue(HttpRequestHelper.downloadFile(service, base + "?cid=1001&page=1&width=200", cover));
        // Bytes 1 to 3 of a PNG file spell "PNG" after its leading non-ASCII byte.
        assertEquals("PNG", new String(Files.readAllBytes(cover.toPath()), 1, 3, "US-ASCII"));
        // An unknown title yields no file, and downloadFile reports this with false rather than
        // throwing.
        assertFalse(HttpRequestHelper.downloadFile(service, base + "?cid=9999&page=1", cover));
    }

    @Test
    public void followingAProfileShowsOnItUntilUnfollowed() {
        Service ann = standIn.signInAndSelect("ann@example.com");
        standIn.server.addAccount("bob@example.com", "secret", "Bob", "Writer");
        String bob = String.valueOf(standIn.server.accounts.get("bob@example.com").number);

        // The same call both follows and returns the stats, so the reader must already appear
        // first among the followers.
        FollowStats stats = NewsApi.getSocialProfile(ann, bob, "follow").blockingGet();
        assertTrue(stats.isFollowing);
        assertEquals("Ann Reader", stats.followers.get(0).nickname);
        // Fetched without the reader's service, yet it still reports that the current user follows
        // this profile.
        UserSocialProfile profile = new UserSocialProfile().parse(NewsApi.fetchProfile(bob).blockingGet());
        assertTrue(profile.socialInfo.followedByCurrentUser);

        assertFalse(NewsApi.getSocialProfile(ann, bob, "unfollow").blockingGet().isFollowing);
    }
}
