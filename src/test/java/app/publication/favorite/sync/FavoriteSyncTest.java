package app.publication.favorite.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.evsanor.pressreader.android.core.Service;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.account.rpc.CidListMapper;
import app.account.rpc.FavoriteRequests;
import app.account.rpc.JsonRequest;
import app.catalog.sync.Publication;
import app.features.NewsApi;
import app.standin.StandInRule;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FavoriteSyncTest {
    @Rule public StandInRule standIn = new StandInRule();

    @SuppressWarnings("unchecked")
    static List<String> favorites(Service service) {
        // Fetches mynewspapers/GetMyNewspapers, maps the JSON to cids with CidListMapper and
        // blocks for the result; the cast is unchecked.
        return (List<String>) new JsonRequest(service, "mynewspapers/GetMyNewspapers").get().map(CidListMapper.instance).blockingGet();
    }

    @Test
    public void aFavoriteIsSetOnTheServiceThenMarkedOnThePublication() {
        Service service = standIn.signIn("ann@example.com");
        Publication publication = new Publication();
        publication.cid = "1001";

        // blockingAwait waits for the request to finish, so both the local flag and the server's
        // list are checked after it.
        new FavoriteRequests().setFavorite(service, publication, true).blockingAwait();
        assertTrue(publication.favorite);
        assertEquals(Collections.singletonList("1001"), favorites(service));

        new FavoriteRequests().setFavorite(service, publication, false).blockingAwait();
        assertFalse(publication.favorite);
        assertEquals(Collections.emptyList(), favorites(service));
    }

    @Test
    public void signingInCarriesThePreviousAccountsFavoritesOver() throws Exception {
        Service ann = standIn.signIn("ann@example.com");
        new FavoriteRequests().setFavoriteByCid(ann, "1001", true).blockingAwait();
        // Ann's token is read before Bob signs in; the request names the earlier account by this
        // token.
        String annToken = NewsApi.getAuthToken(ann);
        Service bob = standIn.signIn("bob@example.com");
        new FavoriteRequests().setFavoriteByCid(bob, "2001", true).blockingAwait();

        SyncRequest request = new SyncRequest();
        request.fromName = annToken;
        request.to = bob;
        ((io.reactivex.Completable) new SyncStarter<>(request).apply(request.migrations.get(0))).blockingAwait();

        // Bob's own 2001 stays first and Ann's carried-over 1001 follows it.
        assertEquals(Arrays.asList("2001", "1001"), favorites(bob));
    }
}
