package app.fragments.webviewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bluelinelabs.conductor.Controller;
import com.evsanor.pressreader.android.reading.seltanix.NativeSmartFlow;
import com.evsanor.pressreader.android.reading.seltanix.comments.CommentsThreadView;
import com.evsanor.pressreader.android.reading.seltanix.flows.OpinionView;
import com.evsanor.pressreader.android.reading.seltanix.flows.HomeFeedView;
import com.evsanor.stlouis.android.hc.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.article.actions.ArticleContextPopup;
import app.article.card.OpinionViewHolder;
import app.reader.common.core.activity.MainActivity;
import app.standin.LaunchedApp;
import app.standin.ServiceStandIn;
import app.standin.StandInRule;

/**
 * The home page (NewsFeedController in TopNews mode, the start's home) lists the service's home feed: the stories of
 * each title's newest issue, top first.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsFeedControllerTest {
    @Rule public LaunchedApp launched = new LaunchedApp();

    @Test
    public void theHomePageListsTheTopStories() throws Exception {
        RecyclerView list = homeList(launched.start());
        // the stories stand under their section, its header (the section's name) first
        assertEquals("News", title(list, 0));
        assertEquals("Morning Ledger News 1", title(list, 1));
        assertEquals("Morning Ledger News 2", title(list, 2));
        // after the section's eight stories, the row that opens its category names it
        assertEquals("More in News", title(list, 9));
    }

    /**
     * A home story's latest comment carries its author's opinion: its opinion row tapped, then the one in the story's
     * comments, the opinion's card opens, and its support button counts the reader.
     */
    @Test
    public void aCommentsOpinionOpensItsCardWhoseSupportButtonCountsTheReader() throws Exception {
        launched.server.addAccount("ann@example.com", "secret", "Ann", "Writer");
        launched.server.makeOpinion("ann@example.com", "Save the harbour");
        launched.server.addComment("ann@example.com", ServiceStandIn.articleId("1001", new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()), 0), "Agreed.");
        MainActivity activity = launched.start();
        RecyclerView home = homeList(activity);
        scrollTo(home, 1);
        View opinionRow = home.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.opinion_root_container);
        assertTrue(opinionRow.isShown());

        opinionRow.performClick();
        NativeSmartFlow flow = (NativeSmartFlow) ((NewsFeedController) LaunchedApp.top(activity.getRouter())).getSmartFlowView();
        CommentsThreadView comments = (CommentsThreadView) ((ArticleContextPopup) flow.articleOpener.popupPresenter).getContentView();
        StandInRule.await(() -> comments.commentsList.getAdapter() != null && comments.commentsList.getAdapter().getItemCount() > 1);
        // the thread's header, then the comment
        RecyclerView.Adapter list = comments.commentsList.getAdapter();
        RecyclerView.ViewHolder row = list.onCreateViewHolder(comments.commentsList, list.getItemViewType(1));
        list.onBindViewHolder(row, 1);
        row.itemView.findViewById(R.id.opinion_root_container).performClick();
        // the card's list shows its loading row until the opinion is in
        StandInRule.await(() -> flow.getChildAt(flow.getChildCount() - 1) instanceof OpinionView
                && laidOut(((OpinionView) flow.getChildAt(flow.getChildCount() - 1)).recyclerView, 0)
                && ((OpinionView) flow.getChildAt(flow.getChildCount() - 1)).recyclerView.findViewHolderForAdapterPosition(0) instanceof OpinionViewHolder);
        OpinionView opinion = (OpinionView) flow.getChildAt(flow.getChildCount() - 1);
        OpinionViewHolder card = (OpinionViewHolder) opinion.recyclerView.findViewHolderForAdapterPosition(0);
        assertEquals("Save the harbour", card.titleView.getText().toString());
        // the card's screen hides the home page under it
        assertEquals(0xFF, ((android.graphics.drawable.ColorDrawable) opinion.getChildAt(0).getBackground()).getAlpha());
        assertTrue(card.supportButton.isShown());

        card.supportButton.performClick();
        StandInRule.await(() -> card.countView.getText().toString().equals("1"));
        assertEquals("1", card.countView.getText().toString());
    }

    /** The home page's list once its stories are in. */
    public static RecyclerView homeList(MainActivity activity) throws Exception {
        StandInRule.await(() -> list(activity) != null && list(activity).getAdapter() != null && list(activity).getAdapter().getItemCount() > 1);
        return list(activity);
    }

    /** The title of the list's row at the position, scrolled to (a story's card leads with its picture, so it may stand below the screen). */
    static String title(RecyclerView list, int position) throws Exception {
        scrollTo(list, position);
        StandInRule.await(() -> list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.title) != null);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.title)).getText().toString();
    }

    /** Scrolls the list to the row at the position and lays it out. */
    public static void scrollTo(RecyclerView list, int position) throws Exception {
        StandInRule.await(() -> laidOut(list, position));
    }

    /** Scrolls the list to the row at the position and lays the list out at once; whether that row is laid out. */
    public static boolean laidOut(RecyclerView list, int position) {
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        return list.findViewHolderForAdapterPosition(position) != null;
    }

    /** The list of the home page's top news, once the home page is on top. */
    public static RecyclerView list(MainActivity activity) {
        Controller home = LaunchedApp.top(activity.getRouter());
        if (!(home instanceof NewsFeedController) || home.getView() == null) {
            return null;
        }
        NativeSmartFlow flow = (NativeSmartFlow) ((NewsFeedController) home).getSmartFlowView();
        ViewGroup top = flow.getChildCount() == 0 ? null : (ViewGroup) flow.getChildAt(flow.getChildCount() - 1);
        return top instanceof HomeFeedView ? ((HomeFeedView) top).recyclerView : null;
    }
}
