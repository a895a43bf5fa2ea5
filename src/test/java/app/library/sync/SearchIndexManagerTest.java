package app.library.sync;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.downloading.DownloadService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import app.di.ServiceLocator;
import app.feed.SearchFeed;
import app.feed.item2.ArticleItem;
import app.feed.item2.FeedItem;
import app.ixnotor.service.OrderCreator;
import app.search2.FullTextSearchDatabase;
import app.search2.SearchRequest;
import app.standin.LaunchedApp;
import app.standin.StandInRule;

/** An issue's download fills the app's full-text search index with its articles. */
@RunWith(RobolectricTestRunner.class)
public class SearchIndexManagerTest {
    @Rule public LaunchedApp launched = new LaunchedApp();

    DownloadService downloads;

    /** From the app's start, title 2001's issue ordered and downloaded, once its articles are in the search index. */
    MyLibraryItem downloadedIssue() throws Exception {
        Activity activity = (Activity) launched.start();
        downloads = LaunchedApp.bindDownloads(activity);
        Service service = ServiceLocator.getInstance().getServiceManager().getCurrentService();
        new OrderCreator().createOrder("2001", false, service);
        ServiceLocator.getInstance().getLibrary().syncWithServer(service, new ArrayList<>(), new ArrayList<>());
        FullTextSearchDatabase index = ServiceLocator.getInstance().getFullTextSearchDatabase();
        // the search the app's offline search feed runs (searchArticles), for a word of the issue's two sports articles;
        // the index takes an issue's articles one at a time, so the first found is not yet the whole issue
        StandInRule.await(() -> index.matchFullText(new SearchRequest("sports")).size() >= 2);
        return ServiceLocator.getInstance().getLibrary().findByPrefix("2001");
    }

    @Test
    public void aDownloadedIssuesArticlesAreIndexed() throws Exception {
        MyLibraryItem item = downloadedIssue();

        List<HashMap<String, String>> hits = ServiceLocator.getInstance().getFullTextSearchDatabase().matchFullText(new SearchRequest("sports"));

        assertEquals(2, hits.size());
        for (HashMap<String, String> hit : hits) {
            assertEquals(item.getIssueId(), hit.get("issue_id"));
            assertEquals(true, hit.get("article_title").contains("Sports"));
        }
        downloads.onDestroy();
    }

    @Test
    public void offlineTheSearchFeedFindsTheDownloadedIssuesArticles() throws Exception {
        downloadedIssue();
        Context context = RuntimeEnvironment.getApplication();
        Shadows.shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        List<FeedItem> items = new SearchFeed(null, new SearchRequest("sports")).loadItems().blockingFirst();

        assertEquals(3, items.size());
        assertEquals("Le Petit Quotidien Sports 1", ((ArticleItem) items.get(0)).article.title.text);
        assertEquals("Le Petit Quotidien Sports 2", ((ArticleItem) items.get(1)).article.title.text);
        downloads.onDestroy();
    }
}
