package app.library.sync;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.downloading.DownloadService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.di.ServiceLocator;
import app.ixnotor.service.OrderCreator;
import app.search2.FullTextSearchDatabase;
import app.search2.SearchRequest;
import app.standin.LaunchedApp;
import app.standin.StandInRule;

/** An issue's download fills the app's full-text search index with its articles. */
@RunWith(RobolectricTestRunner.class)
public class SearchIndexManagerTest {
    @Rule public LaunchedApp launched = new LaunchedApp();

    @Test
    public void aDownloadedIssuesArticlesAreIndexed() throws Exception {
        Activity activity = (Activity) launched.start();
        DownloadService downloads = LaunchedApp.bindDownloads(activity);
        Service service = ServiceLocator.getInstance().getServiceManager().getCurrentService();
        new OrderCreator().createOrder("2001", false, service);
        ServiceLocator.getInstance().getLibrary().syncWithServer(service, new ArrayList<>(), new ArrayList<>());
        MyLibraryItem item = ServiceLocator.getInstance().getLibrary().findByPrefix("2001");
        FullTextSearchDatabase index = ServiceLocator.getInstance().getFullTextSearchDatabase();
        // the search the app's offline search feed runs (searchArticles), for a word of the issue's sports articles
        StandInRule.await(() -> !index.matchFullText(new SearchRequest("sports")).isEmpty());

        List<HashMap<String, String>> hits = index.matchFullText(new SearchRequest("sports"));

        assertEquals(2, hits.size());
        for (HashMap<String, String> hit : hits) {
            assertEquals(item.getIssueId(), hit.get("issue_id"));
            assertEquals(true, hit.get("article_title").contains("Sports"));
        }
        downloads.onDestroy();
    }
}
