package app.comments.handlers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.seltanix.comments.CommentsThreadView;
import com.evsanor.stlouis.android.hc.R;

import androidx.appcompat.app.AlertDialog;


import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.account.rpc.ArticleComments;
import app.article.actions.ArticleContextPopup;
import app.article.actions.ArticleOpener;
import app.article.actions.ArticleOpenerTest;
import app.collections.ui.CommentThreadAdapter;
import app.issue.parse.Article;
import app.reader.common.core.activity.MainActivity;
import app.reader.ui.ListDialog;
import app.standin.LaunchedApp;
import app.standin.ServiceStandIn;
import app.standin.StandInRule;

/** Deleting a comment from its thread: the reader's own comment's row menu, confirmed, takes it out of the thread. */
@RunWith(RobolectricTestRunner.class)
public class CommentDeleteResultConsumerTest {
    @Rule public LaunchedApp app = new LaunchedApp();

    Service service;
    Article article;
    CommentsThreadView comments;
    CommentThreadAdapter list;

    /** The reader's comment on a free title's article, and its row in the thread opened from the article's menu. */
    CommentThreadAdapter.CommentHolder openOwnCommentsRow(String text) throws Exception {
        MainActivity main = app.startSignedIn("ann@example.com");
        // the library's sync hands the new issue to the download service: bound here as the system binds it
        LaunchedApp.bindDownloads((android.app.Activity) main);
        service = app.service;
        article = new Article();
        article.issue = LaunchedApp.libraryIssue("2001").getIssue();
        article.articleId = ServiceStandIn.articleId("2001", article.issue.getId().substring(4, 12), 0);
        ArticleComments.postComment(service, "AddComment", null, null, article.articleId, "", text, null, null, null).blockingGet();
        // the article's menu, its Comments item, and the thread's one comment
        ArticleOpener opener = new ArticleOpener((Context) main);
        opener.listener = new ArticleOpenerTest.Listener();
        opener.openArticle(article, 10, 10, null, false, true);
        ArticleContextPopup menu = (ArticleContextPopup) opener.primaryPresenter;
        ArticleOpenerTest.menuItem(menu, R.string.comments).performClick();
        comments = (CommentsThreadView) menu.getContentView();
        StandInRule.await(() -> comments.commentsList.getAdapter() != null);
        list = (CommentThreadAdapter) comments.commentsList.getAdapter();
        CommentThreadAdapter.CommentHolder row = (CommentThreadAdapter.CommentHolder) list.onCreateViewHolder(comments.commentsList, list.getItemViewType(1));
        list.onBindViewHolder(row, 1);
        return row;
    }

    @Test
    public void theReadersOwnCommentIsDeletedFromItsRowsMenu() throws Exception {
        CommentThreadAdapter.CommentHolder row = openOwnCommentsRow("Too hasty");

        row.contextMenuView.performClick();
        ListDialog rowMenu = (ListDialog) ShadowDialog.getLatestDialog();
        // the own comment's menu ends with its delete item
        int delete = rowMenu.itemIds.indexOfKey(3);
        rowMenu.listView.performItemClick(null, delete, delete);
        ShadowLooper.idleMainLooper();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandInRule.await(() -> list.thread.comments.isEmpty());

        assertEquals(0, list.thread.comments.size());
        assertEquals(0, article.commentCount);
    }

    /** A long comment of unbroken text (a long link, say) shows shortened, with its "more" link. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void aLongUnbrokenCommentShowsShortened() throws Exception {
        CommentThreadAdapter.CommentHolder row = openOwnCommentsRow("https://example.com/" + "a".repeat(2000));

        assertEquals(View.VISIBLE, row.textMoreView.getVisibility());
    }

    /** Sharing a comment from its row's menu: once the service allows it, the thread reloads at the comment's page. */
    @Test
    public void sharingACommentReloadsItsThread() throws Exception {
        openOwnCommentsRow("Worth a read");
        comments.commentsList.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        comments.commentsList.layout(0, 0, 480, 800);
        CommentThreadAdapter.CommentHolder row = (CommentThreadAdapter.CommentHolder) comments.commentsList.findViewHolderForAdapterPosition(1);
        ArticleComments.postComment(service, "AddComment", null, null, article.articleId, "", "Later one", null, null, null).blockingGet();

        assertTrue(row.contextMenuView.isShown());
        row.contextMenuView.performClick();
        ListDialog rowMenu = (ListDialog) ShadowDialog.getLatestDialog();
        int share = rowMenu.itemIds.indexOfKey(0);
        rowMenu.listView.performItemClick(null, share, share);
        StandInRule.await(() -> comments.commentsList.getAdapter() != list);

        assertEquals(2, ((CommentThreadAdapter) comments.commentsList.getAdapter()).thread.comments.size());
    }
}
