package app.standin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.pressreader.android.reading.seltanix.NativeSmartFlow;
import com.evsanor.pressreader.android.reading.seltanix.comments.CommentsThreadView;
import com.evsanor.pressreader.android.reading.seltanix.flows.CategoryView;
import com.evsanor.stlouis.android.hc.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.account.rpc.ArticleComments;
import app.article.actions.ArticleContextPopup;
import app.article.card.SectionContinueHolder;
import app.collections.ui.ArticleListAdapter;
import app.feed.CategoryFeed;
import app.feed.item2.SectionItem;
import app.fragments.webviewer.NewsFeedController;
import app.fragments.webviewer.NewsFeedControllerTest;
import app.reader.common.core.activity.MainActivity;

/** A category's feed, opened from its section's last row on the home page, paged from the stand-in server and its articles' data fetched by id. */
@RunWith(RobolectricTestRunner.class)
public class CategoryFeedRequestsTest {
    @Rule public LaunchedApp launched = new LaunchedApp();

    @Test
    public void theCategoryFeedLoadsItsTitlesArticlesPageByPageUntilTheEnd() throws Exception {
        CategoryView category = openNewsCategory(launched.start());
        CategoryFeed feed = (CategoryFeed) category.adapter.source;
        assertEquals("news", feed.categoryId);
        // two titles of the category, three issues of four articles each: pages of 20, then 4, then the end, as the reader scrolls
        StandInRule.await(() -> {
            NewsFeedControllerTest.laidOut(category.recyclerView, category.adapter.getItemCount() - 1);
            return feed.reachedEnd;
        });
        assertEquals(24, feed.extraItems.size());
        assertTrue(feed.extraItems.get(0).articleId.startsWith("1001"));
    }

    /** A story of the feed that a reader commented on shows the comment; its write field, tapped, opens the story's comments. */
    @Test
    public void aCommentedStorysWriteFieldOpensItsComments() throws Exception {
        launched.startSignedIn("ann@example.com");
        String story = ServiceStandIn.articleId("1001", ServiceStandIn.issueDates().get(0), 0);
        ArticleComments.postComment(launched.service, "AddComment", null, null, story, "", "First!", null, null, null).blockingGet();
        // the reader opens the app again, signed in
        MainActivity activity = launched.start();
        CategoryView category = openNewsCategory(activity);
        // the feed's first row is its header, the story's card next
        NewsFeedControllerTest.scrollTo(category.recyclerView, 1);
        View write = category.recyclerView.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.write_comment);
        assertTrue(write.isShown());
        write.performClick();

        // the story's comments open in a popup of the flow the category is shown in
        NativeSmartFlow flow = (NativeSmartFlow) category.getParent();
        StandInRule.await(() -> flow.articleOpener.primaryPresenter instanceof ArticleContextPopup
                && ((ArticleContextPopup) flow.articleOpener.primaryPresenter).getContentView() instanceof CommentsThreadView);
        CommentsThreadView comments = (CommentsThreadView) ((ArticleContextPopup) flow.articleOpener.primaryPresenter).getContentView();
        StandInRule.await(() -> comments.commentsList.getAdapter() != null);
        assertTrue(comments.isShown());
        assertEquals("First!", comments.thread.comments.get(0).text);
        assertEquals(comments.thread.comments.get(0).id, comments.selectedCommentKey);
    }

    /** The News category's feed, opened from its section's last row on the home page. */
    static CategoryView openNewsCategory(MainActivity activity) throws Exception {
        RecyclerView home = NewsFeedControllerTest.homeList(activity);
        // the News section: its header, the eight stories of its two titles, then the row that opens its category
        ArticleListAdapter adapter = (ArticleListAdapter) home.getAdapter();
        int row = 0;
        while (!(adapter.getItem(row).source instanceof SectionItem)) {
            row++;
        }
        assertEquals(9, row);
        NewsFeedControllerTest.scrollTo(home, row);
        RecyclerView.ViewHolder holder = home.findViewHolderForAdapterPosition(row);
        assertTrue(String.valueOf(holder), holder instanceof SectionContinueHolder);
        View more = holder.itemView;
        assertEquals(View.VISIBLE, more.getVisibility());
        more.performClick();

        NativeSmartFlow flow = (NativeSmartFlow) ((NewsFeedController) LaunchedApp.top(activity.getRouter())).getSmartFlowView();
        StandInRule.await(() -> flow.getChildAt(flow.getChildCount() - 1) instanceof CategoryView
                && ((CategoryView) flow.getChildAt(flow.getChildCount() - 1)).adapter != null);
        return (CategoryView) flow.getChildAt(flow.getChildCount() - 1);
    }
}
