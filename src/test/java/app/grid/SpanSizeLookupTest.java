/*
 * Fills an ArticleListAdapter with an empty row at position 0 and an article row at 1, then reads
 * the span sizes that two lookups give them.
 */
package app.grid;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.collections.ui.ArticleListAdapter;
import app.feed.item.ArticleFlowItem;
import app.feed.item.EmptyItem;
import app.feed.item2.ArticleItem;
import app.issue.parse.Article;
import app.reading.webbridge.ArticleHtmlController;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SpanSizeLookupTest {

    @Test
    public void tabletsGiveArticlesOneColumnAndOtherRowsTheRowWhilePhonesGiveAPicturelessArticleTheRow() {
        // Every other constructor argument is null; the test relies only on the rows it adds to
        // items.
        ArticleListAdapter adapter = new ArticleListAdapter(null, null, null, null, null,
                ArticleHtmlController.ViewMode.TopNews, false, null, null);
        adapter.items.add(new EmptyItem());
        ArticleFlowItem article = new ArticleFlowItem(new ArticleItem(new Article()));
        adapter.items.add(article);

        // With 3 columns, the empty row at 0 spans all 3 and the article at 1 takes 1, while
        // ItemSpanSizeLookup gives the same article 2.
        MixedSpanSizeLookup tablet = new MixedSpanSizeLookup(adapter, 3);
        assertEquals(3, tablet.getSpanSize(0));
        assertEquals(1, tablet.getSpanSize(1));
        assertEquals(2, new ItemSpanSizeLookup(adapter).getSpanSize(1));
    }
}
