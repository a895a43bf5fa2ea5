/*
 * Launches the full app, waits for the news feed controller to show its home feed, types a query
 * into the home feed's search bar and fires the search action. The results view opens on top of
 * the same flow. The test polls until article rows load, then checks the feed's query, the number
 * and prefix of the article ids found, and that the home feed is still the child just below the
 * results.
 */
package com.evsanor.pressreader.android.reading.seltanix.flows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.evsanor.pressreader.android.reading.seltanix.NativeSmartFlow;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.stream.Collectors;

import app.feed.SearchFeed;
import app.feed.item2.ArticleItem;
import app.fragments.webviewer.NewsFeedController;
import app.reader.common.core.activity.MainActivity;
import app.standin.LaunchedApp;
import app.standin.StandInRule;

/** A query typed into a feed's search bar (here the home page's) opens the search results over it, with the articles the service finds. */
@RunWith(RobolectricTestRunner.class)
public class SearchResultsViewTest {
    /**
     * Launches the app against the rule's server, whose search answers the query.
     */
    @Rule public LaunchedApp launched = new LaunchedApp();

    @Test
    public void aQueryFromTheHomeFeedsSearchBarListsTheArticlesFound() throws Exception {
        // Starts the main activity; the home feed appears only later, hence the wait below.
        MainActivity activity = launched.start();
        // Both checks are needed: the controller can be on top before its flow holds the home
        // feed.
        StandInRule.await(() -> LaunchedApp.top(activity.getRouter()) instanceof NewsFeedController
                && top(activity) instanceof HomeFeedView);
        // The flow is read once here, so the later check on its children looks at the same flow
        // the results open in.
        NativeSmartFlow flow = (NativeSmartFlow) ((NewsFeedController) LaunchedApp.top(activity.getRouter())).getSmartFlowView();
        HomeFeedView home = (HomeFeedView) top(activity);

        // Sets the text and then sends the search action, the same path as pressing search on the
        // keyboard.
        home.searchView.getTextView().setText("morning ledger sports");
        home.searchView.getTextView().onEditorAction(EditorInfo.IME_ACTION_SEARCH);

        // Polls because the results view opens and loads its articles asynchronously.
        StandInRule.await(() -> top(activity) instanceof SearchResultsView && ((SearchResultsView) top(activity)).adapter.items.stream()
                .anyMatch(item -> item.source instanceof ArticleItem));
        SearchResultsView results = (SearchResultsView) top(activity);
        // The results feed keeps the query exactly as typed.
        assertEquals("morning ledger sports", ((SearchFeed) results.adapter.source).searchQuery.getQuery());
        List<String> found = results.adapter.items.stream().filter(item -> item.source instanceof ArticleItem)
                .map(item -> ((ArticleItem) item.source).article.getArticleId()).collect(Collectors.toList());
        // The server returns six articles for this query, and each id starts with "1001".
        assertEquals(6, found.size());
        assertTrue(found.stream().allMatch(id -> id.startsWith("1001")));
        // the home page stays below the results
        assertTrue(flow.getChildAt(flow.getChildCount() - 2) instanceof HomeFeedView);
    }

    /**
     * Returns null until the router's top controller is a news feed controller with its view built
     * and its flow has children, so the await loops can keep polling without failing.
     */
    private static View top(MainActivity activity) {
        Object home = LaunchedApp.top(activity.getRouter());
        if (!(home instanceof NewsFeedController) || ((NewsFeedController) home).getView() == null) {
            return null;
        }
        NativeSmartFlow flow = (NativeSmartFlow) ((NewsFeedController) home).getSmartFlowView();
        return flow.getChildCount() == 0 ? null : flow.getChildAt(flow.getChildCount() - 1);
    }
}
