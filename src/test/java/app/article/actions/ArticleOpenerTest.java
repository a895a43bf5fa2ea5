package app.article.actions;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.seltanix.comments.CommentsThreadView;
import com.evsanor.pressreader.android.reading.seltanix.dialog.CopyArticleView;
import com.evsanor.stlouis.android.hc.R;

import androidx.appcompat.app.AlertDialog;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.account.rpc.ArticleComments;
import app.analytics.tracking.AnalyticsTracker;
import app.article.menu.PublicationsMenuFragment;
import app.article.actions.comments.Comment;
import app.collections.ui.CommentThreadAdapter;
import app.di.ServiceLocator;
import app.events.EventBus;
import app.features.NewsApi;
import app.feed.menu.MenuItem2;
import app.issue.parse.Article;
import app.issue.parse.ArticleRepository;
import app.library.sync.MyLibraryItem;
import app.opinion.Opinion;
import app.reading.webbridge.ArticleHtmlController;
import app.search2.SearchRequest;
import app.selection.SelectionEvent;
import app.standin.ServiceStandIn;
import app.standin.StandInRule;
import app.standin.ThemedActivity;
import app.torsatra.BaseNavigator;
import app.utils.JsonUtils;
import io.reactivex.subscribers.TestSubscriber;
import kotlin.Unit;

/**
 * The article dialog: an article of an issue in My Library opens, under the publisher's rules for that issue
 * (asked of the service), as the article's menu; the article's votes come in for it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ArticleOpenerTest {
    @Rule
    public StandInRule standIn = new StandInRule();

    Article article;
    ArticleOpener opener;

    @Before
    public void openAnArticleOfALibraryIssue() throws Exception {
        standIn.startMainComponent();
        // the opener reloads the services from the app's services table
        Service service = standIn.signInAndKeep("ann@example.com");
        article = new Article();
        article.issue = standIn.libraryIssue(service, "2001").getIssue();
        article.articleId = ServiceStandIn.articleId(article.issue.getId().substring(0, 4), article.issue.getId().substring(4, 12), 0);
        ArticleComments.voteForPost(service, article.issue.getId(), article.articleId, 1).blockingGet();
        opener = new ArticleOpener(ThemedActivity.start());
        opener.listener = new Listener();
    }

    @Test
    public void itOpensAsTheArticlesMenuWithTheArticlesVotes() throws Exception {
        TestSubscriber<SelectionEvent> votes = EventBus.listen(SelectionEvent.class).test();

        opener.openArticle(article, 10, 10, null, false, true);
        StandInRule.await(() -> votes.valueCount() > 0);

        assertTrue(((PopupWindow) opener.primaryPresenter).isShowing());
        assertEquals(article.articleId, votes.values().get(0).articleId);
        // the reader's own vote, the likes and the dislikes
        assertArrayEquals(new int[]{1, 1, 0}, votes.values().get(0).votes);
    }

    /** The menu's Comments item: a subscriber writes the first comment of the article's thread and posts it. */
    @Test
    public void aCommentWrittenFromTheMenuIsPostedToTheArticlesThread() throws Exception {
        standIn.server.setPaid("ann@example.com", true);
        // the app holds the account's subscription state on its service (the opener reloads the services: it stays)
        NewsApi.getSubscriptionState(opener.serviceFor(article));
        opener.openArticle(article, 10, 10, null, false, true);
        ArticleContextPopup menu = (ArticleContextPopup) opener.primaryPresenter;

        menuItem(menu, R.string.comments).performClick();
        CommentsThreadView comments = (CommentsThreadView) menu.getContentView();
        StandInRule.await(() -> comments.isCommentInputShown());
        comments.addCommentView.commentText.setText("Well put.");
        comments.postButton.performClick();
        StandInRule.await(() -> article.commentCount > 0);

        assertEquals(1, article.commentCount);
        // the thread as the service answered the post
        assertEquals("Well put.", comments.addCommentView.session.comments.get(0).text);
    }

    /**
     * A selection of the issue's articles saved to collections (the page-set dialog): the issue's region index then holds the saved set.
     */
    @Test
    public void aSavedSelectionComesBackWithTheIssuesPageSets() throws Exception {
        MyLibraryItem item = article.issue.getIssueData();
        // the reader holds the issue's region index while it is open
        item.regionIndex = new ArticleRepository(item);
        opener.openArticle(article, 10, 10, null, false, true);
        ArticleContextPopup menu = (ArticleContextPopup) opener.primaryPresenter;
        menu.showCollectionDialog(null, new HashSet<>(Arrays.asList(1, 3)), null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandInRule.await(() -> !item.regionIndex.getPageSets().isEmpty());

        assertEquals(new HashSet<>(Arrays.asList(1, 3)), item.regionIndex.getPageSets().get(0).pages);
    }

    /** A comment of another reader in the thread, voted up from its row: the vote counts on the comment. */
    @Test
    public void aCommentOfTheThreadIsVotedUpFromItsRow() throws Exception {
        CommentThreadAdapter.CommentHolder row = anotherReadersCommentRow();
        CommentThreadAdapter list = (CommentThreadAdapter) ((CommentsThreadView) ((ArticleContextPopup) opener.primaryPresenter).getContentView()).commentsList.getAdapter();

        ((View) row.voteUpButton.getParent()).performClick();
        Comment comment = list.thread.comments.get(0);
        StandInRule.await(() -> comment.upVotes > 0);

        assertEquals(1, comment.upVotes);
        assertEquals(1, comment.vote);
    }

    /** A comment of another reader, just posted, shows in the thread as posted minutes ago. */
    @Test
    public void aCommentOfTheThreadShowsWhenItWasPosted() throws Exception {
        CommentThreadAdapter.CommentHolder row = anotherReadersCommentRow();
        ArticleContextPopup menu = (ArticleContextPopup) opener.primaryPresenter;

        String posted = row.postDateView.getText().toString();
        // (a slow run may pass a minute's turn)
        assertTrue(posted, posted.equals(menu.themedContext.getString(R.string.minutes_ago, 0))
                || posted.equals(menu.themedContext.getString(R.string.minutes_ago, 1)));
    }

    /** A reply from a comment's row: the reply page's back is drawn (it drew nothing) and returns to the thread. */
    @Test
    public void aReplysBackIsDrawnAndReturnsToTheThread() throws Exception {
        CommentThreadAdapter.CommentHolder row = anotherReadersCommentRow();
        CommentsThreadView comments = (CommentsThreadView) ((ArticleContextPopup) opener.primaryPresenter).getContentView();

        row.replyParentView.performClick();
        StandInRule.await(() -> comments.isCommentInputShown());
        ImageView back = comments.findViewById(R.id.dialog_back);
        assertTrue(back.isShown());
        assertNotNull(back.getDrawable());
        back.performClick();

        assertFalse(comments.isCommentInputShown());
        assertTrue(comments.commentsList.isShown());
    }

    /** Another reader's comment on the article, its row in the thread the menu's Comments item opens. */
    CommentThreadAdapter.CommentHolder anotherReadersCommentRow() throws Exception {
        Service bob = standIn.signIn("bob@example.com");
        ArticleComments.postComment(bob, "AddComment", null, null, article.articleId, "", "First!", null, null, null).blockingGet();
        opener.openArticle(article, 10, 10, null, false, true);
        ArticleContextPopup menu = (ArticleContextPopup) opener.primaryPresenter;
        menuItem(menu, R.string.comments).performClick();
        CommentsThreadView comments = (CommentsThreadView) menu.getContentView();
        StandInRule.await(() -> comments.commentsList.getAdapter() != null);
        CommentThreadAdapter list = (CommentThreadAdapter) comments.commentsList.getAdapter();
        // the thread's header, then its comment
        CommentThreadAdapter.CommentHolder row = (CommentThreadAdapter.CommentHolder) list.onCreateViewHolder(comments.commentsList, list.getItemViewType(1));
        list.onBindViewHolder(row, 1);
        return row;
    }

    /** The menu's Share item: a subscriber's article goes to the apps that share text, with its address. */
    @Test
    public void theMenusShareItemOffersTheArticlesAddress() throws Exception {
        standIn.server.setPaid("ann@example.com", true);
        article.url = "http://127.0.0.1/article/" + article.articleId;
        NewsApi.getSubscriptionState(opener.serviceFor(article));
        opener.openArticle(article, 10, 10, null, false, true);
        ArticleContextPopup menu = (ArticleContextPopup) opener.primaryPresenter;

        menuItem(menu, R.string.btn_share).performClick();

        Intent chooser = Shadows.shadowOf(BaseNavigator.<android.app.Activity>findActivity(menu.themedContext)).getNextStartedActivity();
        assertEquals(article.url, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        assertFalse(menu.isShowing());
    }

    /** The menu's Save to collection row (two lines) has the menu rows' dark background, so its light text reads. */
    @Test
    public void theMenusSaveToCollectionRowIsDrawnAsItsOtherRows() {
        opener.openArticle(article, 10, 10, null, false, true);
        ArticleContextPopup menu = (ArticleContextPopup) opener.primaryPresenter;

        View save = menuItem(menu, R.string.save_to_collection);
        View share = menuItem(menu, R.string.btn_share);

        assertEquals(((android.graphics.drawable.ColorDrawable) share.getBackground()).getColor(),
                ((android.graphics.drawable.ColorDrawable) save.getBackground()).getColor());
    }

    /** The menu's Save to collection with the collections dialog off saves at once: a save the service cannot take shows a network error. */
    @Test
    public void aDirectSaveThatFailsShowsANetworkError() throws Exception {
        opener.openArticle(article, 10, 10, null, false, true);
        ArticleContextPopup menu = (ArticleContextPopup) opener.primaryPresenter;
        menu.appConfig.getFeatureFlags().setBookmarksDialogEnabled(false);
        // the connection to the service is lost
        standIn.server.stop();

        menuItem(menu, R.string.save_to_collection).performClick();
        StandInRule.await(() -> org.robolectric.shadows.ShadowToast.getLatestToast() != null);

        assertEquals(menu.themedContext.getString(R.string.error_network_error), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    /** The menu's Copy item: the copy dialog shows the article's title and text, as the service sends them, to copy. */
    @Test
    public void theMenusCopyItemShowsTheArticlesTextToCopy() throws Exception {
        Article served = NewsApi.getArticle(opener.serviceFor(article), article.articleId).blockingGet();
        served.issue = article.issue;
        opener.openArticle(served, 10, 10, null, false, true);
        ArticleContextPopup menu = (ArticleContextPopup) opener.primaryPresenter;

        menuItem(menu, R.string.menu_copy).performClick();

        Dialog dialog = ShadowDialog.getLatestDialog();
        CharSequence text = ((CopyArticleView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0)).contentView.getText();
        assertTrue(dialog.isShowing());
        assertFalse(menu.isShowing());
        assertTrue(text.toString().startsWith(served.getTitleBlock().text + "\n\n"));
        assertTrue(text.toString().endsWith(served.getBlocks().get(1).text));
    }

    /** The menu's vote row: the reader's dislike turns the earlier like round, and the row shows the new counts. */
    @Test
    public void theMenusVoteRowTakesTheReadersVoteAndShowsTheCounts() throws Exception {
        opener.openArticle(article, 10, 10, null, false, true);
        ArticleContextPopup menu = (ArticleContextPopup) opener.primaryPresenter;
        ListView items = (ListView) menu.getContentView();
        View row = items.getAdapter().getView(items.getAdapter().getCount() - 1, null, items);
        TextView dislikes = row.findViewById(R.id.vote_down_count);

        row.findViewById(R.id.vote_down).performClick();
        StandInRule.await(() -> article.userVote == -1 && !menu.themedContext.getString(R.string.dump_it).contentEquals(dislikes.getText()));

        assertEquals(0, article.likes);
        assertEquals(menu.themedContext.getString(R.string.dump_it_counter, 1), dislikes.getText().toString());
    }

    /** An article with no issue data (a feed article) opens as its menu under the default service. */
    @Test
    public void anArticleWithoutIssueDataOpensAsItsMenu() {
        Article feedArticle = new Article();
        feedArticle.articleId = article.articleId;

        opener.openArticle(feedArticle, 10, 10, null, false, true);

        assertTrue(((PopupWindow) opener.primaryPresenter).isShowing());
    }

    /** The bookmarks view's Delete item: the saved article leaves the reader's collections, and the analytics hear it removed. */
    @Test
    public void theBookmarksDeleteItemTakesTheArticleOutOfItsCollections() throws Exception {
        List<Object> actions = new ArrayList<>();
        ServiceLocator.getInstance().analyticsTracker.addTracker((AnalyticsTracker) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {AnalyticsTracker.class}, (tracker, method, args) -> {
                    if (method.getName().equals("onArticleActionTaken")) actions.add(args[1]);
                    return null;
                }));
        ArticleContextPopup menu = bookmarksMenuWithItsDeleteItem();

        menuItem(menu, R.string.btn_delete).performClick();
        StandInRule.await(() -> !menu.isShowing());

        assertEquals(Arrays.asList("removed"), actions);
        assertEquals(0, new PublicationsMenuFragment().getCollectionsFor(menu.service, article.articleId).blockingGet()
                .getAsJsonObject().getAsJsonArray("collections").size());
    }

    /** The bookmarks view's Delete item, the service out of reach: its wait dialog goes, and the menu stays. */
    @Test
    public void theBookmarksDeleteItemsWaitEndsWhenTheServiceIsOutOfReach() throws Exception {
        ArticleContextPopup menu = bookmarksMenuWithItsDeleteItem();
        menu.service.serverUrl = "http://127.0.0.1:1/";

        menuItem(menu, R.string.btn_delete).performClick();
        Dialog wait = ShadowDialog.getLatestDialog();
        StandInRule.await(() -> !wait.isShowing());

        assertTrue(menu.isShowing());
    }

    /** The article saved to a collection and opened from the bookmarks view, once its menu lists its Delete item. */
    ArticleContextPopup bookmarksMenuWithItsDeleteItem() throws Exception {
        JsonUtils.saveArticle(opener.serviceFor(article), article, () -> Unit.INSTANCE).blockingAwait();
        ((Listener) opener.listener).mode = ArticleHtmlController.ViewMode.Bookmarks;
        opener.openArticle(article, 10, 10, null, false, true);
        ArticleContextPopup menu = (ArticleContextPopup) opener.primaryPresenter;
        ListView items = (ListView) menu.getContentView();
        StandInRule.await(() -> menu.themedContext.getString(R.string.btn_delete).equals(((MenuItem2) items.getAdapter().getItem(items.getAdapter().getCount() - 2)).title));
        return menu;
    }

    /** The row of the menu's item with the given title, as the menu's list shows it. */
    public static View menuItem(ArticleContextPopup menu, int title) {
        ListView items = (ListView) menu.getContentView();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (menu.themedContext.getString(title).equals(((MenuItem2) items.getAdapter().getItem(i)).title)) {
                return items.getAdapter().getView(i, null, items);
            }
        }
        throw new AssertionError("no such item in the menu");
    }

    public static final class Listener implements ArticleOpener.ArticleOpenListener {
        @Override public void onSelected(Opinion post) { }
        @Override public void onShare(SearchRequest post) { }
        @Override public void onBookmark(SearchRequest post) { }
        @Override public void onViewAttached(Article post, View item) { }
        @Override public void onPageChanged(String title, int pageNum) { }
        @Override public void onArticleAdded(Article article) { }
        @Override public void onArticleRemoved(Article article) { }
        /** The view the articles are opened from. */
        public ArticleHtmlController.ViewMode mode = ArticleHtmlController.ViewMode.SmartFlow;
        @Override public ArticleHtmlController.ViewMode getMode() { return mode; }
        @Override public Object getSharedObject() { return null; }
    }
}
