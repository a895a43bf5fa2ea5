package app.standin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.gson.JsonObject;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.feed.CategoryFeed;
import app.feed.item2.ArticleItem;
import app.feed.item2.FeedItem;
import app.feed.item2.NoticeItem;
import app.feed.item2.SeparatorItem;
import app.reader.client.main.ui.feed.model.ArticleSection;

/** A category's feed, paged from the stand-in server and its articles' data fetched by id. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CategoryFeedRequestsTest {
    @Rule
    public StandInRule standIn = new StandInRule();

    @Test
    public void theCategoryFeedLoadsItsTitlesArticlesPageByPageUntilTheEnd() {
        JsonObject section = new JsonObject();
        section.addProperty("name", "News");
        CategoryFeed feed = new CategoryFeed(standIn.signIn("ann@example.com"), new ArticleSection(section), "news");

        // two titles of the category, three issues of four articles each: a page of 20, then 4, then the end
        List<FeedItem> first = feed.loadPage().blockingFirst();
        assertTrue(first.get(0) instanceof NoticeItem);
        assertEquals(21, first.size());
        ArticleItem top = (ArticleItem) first.get(1);
        assertEquals("en", top.article.language);
        assertTrue(top.article.articleId.startsWith("1001"));
        assertEquals(4, feed.loadPage().blockingFirst().size());
        List<FeedItem> last = feed.loadPage().blockingFirst();
        assertEquals(1, last.size());
        assertTrue(last.get(0) instanceof SeparatorItem);
        assertEquals(24, feed.extraItems.size());
    }
}
