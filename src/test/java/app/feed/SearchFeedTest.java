package app.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;

import com.evsanor.pressreader.android.core.Service;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import app.ads.slot.EmptyAdSlot;
import app.di.FrameworkHolder;
import app.di.ServiceLocator;
import app.feed.item2.ArticleItem;
import app.feed.item2.EmptyItem;
import app.feed.item2.FeedItem;
import app.features.NewsApi;
import app.search2.SearchRequest;
import app.standin.StandInRule;

/**
 * Online, a search asks the service and shows the articles it names; offline it looks through the downloaded issues,
 * and with none that match it shows one empty row.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SearchFeedTest {
    @Rule
    public StandInRule standIn = new StandInRule();

    @Test
    public void onlineSearchShowsTheArticlesTheServiceFinds() {
        Service service = standIn.signInAndSelect("ann@example.com");

        // loadItems returns an observable, and blockingFirst waits for the first list it emits and
        // keeps only that one.
        List<FeedItem> items = new SearchFeed(service, new SearchRequest("morning ledger sports")).loadItems().blockingFirst();

        // Six rows are expected; the cast fails the test if any row is not an ArticleItem, and
        // each article id must start with 1001.
        assertEquals(6, items.size());
        for (FeedItem item : items) {
            assertTrue(((ArticleItem) item).article.getArticleId().startsWith("1001"));
        }
    }

    @Test
    public void aHitWithoutRegionIdIsResolvedByItsId() {
        Service service = standIn.signInAndSelect("ann@example.com");
        SearchFeed feed = new SearchFeed(service, new SearchRequest("morning ledger sports"));
        // A real article id is taken from the first online result, so the hand-made hit below
        // names an article the service knows.
        String id = ((ArticleItem) feed.loadItems().blockingFirst().get(0)).article.getArticleId();
        // The hit carries only Id and Type and no region id, so resolveArticles has to find the
        // article by its id alone.
        JsonArray hits = JsonParser.parseString("[{\"Id\":\"" + id + "\",\"Type\":1}]").getAsJsonArray();

        // SearchParams is built from the same feed, and the single hit should resolve to exactly
        // one item with the same id.
        List<FeedItem> items = feed.resolveArticles(hits, new SearchParams(feed)).blockingGet();

        assertEquals(1, items.size());
        assertEquals(id, ((ArticleItem) items.get(0)).article.getArticleId());
    }

    @Test
    public void offlineSearchWithoutMatchesShowsTheEmptyRow() {
        Context context = RuntimeEnvironment.getApplication();
        ServiceLocator.create(context, new FrameworkHolder(new EmptyAdSlot()));
        NewsApi.initialize(context);
        Shadows.shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        SearchFeed feed = new SearchFeed(null, new SearchRequest("harbour"));
        List<FeedItem> items = feed.loadItems().blockingFirst();

        // A search with no matches still yields one row, an EmptyItem, and hasMore stays true
        // afterwards.
        assertEquals(1, items.size());
        assertTrue(items.get(0) instanceof EmptyItem);
        assertTrue(feed.hasMore);
    }
}
