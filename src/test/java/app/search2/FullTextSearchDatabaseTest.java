/*
 * Checks the app's full-text search inside a Robolectric app. An article inserted into the
 * locator's database must be found by one word of its body text. A recorded query must come back
 * as a suggestion for its prefix. The second test creates the locator without keeping it, so the
 * recorder and filter calls after it rely on that creation having happened.
 */
package app.search2;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.ads.slot.EmptyAdSlot;
import app.common.shared.core.search.SearchSuggestionAdapter;
import app.di.FrameworkHolder;
import app.di.ServiceLocator;
import app.issue.parse.Article;
import app.issue.parse.ArticleText2;
import app.issue.parse.Issue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FullTextSearchDatabaseTest {

    @Test
    public void anIndexedArticleIsFoundByAWordOfItsText() {
        ServiceLocator locator = ServiceLocator.create(RuntimeEnvironment.getApplication(), new FrameworkHolder(new EmptyAdSlot()));
        FullTextSearchDatabase database = locator.getFullTextSearchDatabase();
        Article article = new Article();
        article.articleId = "a1";
        article.issue = new Issue("abcd20240131", "Daily");
        article.title = new ArticleText2("Harbour reopens");
        article.blocks.add(new ArticleText2("Ferries sail again from the quay."));

        database.insertArticle(article);

        // The query is lower case while the body holds "Ferries", so the match ignores case; each
        // hit is a row map keyed by column name.
        List<HashMap<String, String>> hits = database.matchFullText(new SearchRequest("ferries"));
        assertEquals(1, hits.size());
        assertEquals("a1", hits.get(0).get("article_id"));
        // The digits at the end of the issue id come back as a dashed date in the
        // issue_publish_date column.
        assertEquals("2024-01-31", hits.get(0).get("issue_publish_date"));
    }

    @Test
    public void aSearchedQueryIsSuggestedAgain() {
        ServiceLocator.create(RuntimeEnvironment.getApplication(), new FrameworkHolder(new EmptyAdSlot()));
        new SearchHistoryRecorder().recordQuery(new SearchRequest("harbour"));

        // The adapter is built with a null argument and only its filter is used, cast so that
        // fetchSuggestions can be reached.
        SearchFilter filter = (SearchFilter) new SearchSuggestionAdapter(null).getFilter();
        // blockingFirst waits for the first emission only, and the prefix "har" must bring back
        // the whole recorded query.
        SearchResult2<List<String>> result = (SearchResult2<List<String>>) filter.fetchSuggestions("har").blockingFirst();

        assertEquals(Collections.singletonList("harbour"), result.value);
    }
}
