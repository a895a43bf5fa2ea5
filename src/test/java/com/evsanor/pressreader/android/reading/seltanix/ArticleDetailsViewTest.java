package com.evsanor.pressreader.android.reading.seltanix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.pressreader.android.reading.seltanix.comments.AddCommentView;
import com.evsanor.pressreader.android.reading.seltanix.comments.CommentsThreadView;
import com.evsanor.stlouis.android.hc.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import app.fragments.webviewer.ArticleDetailsFragment;
import app.fragments.webviewer.ArticleDetailsFragmentTest;
import app.fragments.webviewer.NewsFeedControllerTest;
import com.evsanor.pressreader.android.reading.seltanix.articlesview.ArticlesView;
import app.issue.parse.ArticleText2;
import app.reader.common.core.activity.MainActivity;
import app.standin.LaunchedApp;
import app.standin.StandInRule;

/**
 * An article's details show as much of its text as the service's display type lets this reader read: all of it (2)
 * for an article of an issue the account may read, else its first block and the paywall button.
 */
@RunWith(RobolectricTestRunner.class)
public class ArticleDetailsViewTest {
    @Rule public LaunchedApp launched = new LaunchedApp();

    /** A paid account may read the paid title's issue: the card's article shows all its blocks and no paywall button. */
    @Test
    public void anArticleOfAReadableIssueShowsAllItsText() throws Exception {
        MainActivity activity = launched.startSignedIn("reader@example.com");
        launched.server.setPaid("reader@example.com", true);
        ArticleDetailsView details = details(ArticleDetailsFragmentTest.openSecondCard(activity, new String[1]));

        List<ArticleText2> blocks = details.article.getBlocks();
        StandInRule.await(() -> details.articleText.getChildCount() >= blocks.size());
        assertEquals(2, blocks.size());
        for (int i = 0; i < blocks.size(); i++) {
            assertEquals(blocks.get(i).text, ((TextView) details.articleText.getChildAt(i)).getText().toString());
        }
        assertEquals(View.GONE, details.paywallButton.getVisibility());
    }

    /** A paid reader signs in after the start and taps the home page's first card (a paid title's story): it shows whole. */
    @Test
    public void aPaidReaderTappingAHomeCardReadsItWhole() throws Exception {
        MainActivity activity = launched.start();
        launched.server.addAccount("reader@example.com", "secret", "Ann", "Reader");
        launched.server.setPaid("reader@example.com", true);
        launched.logIn(activity, "reader@example.com");
        // the home page reloads for the new account (its feed takes the account's service, then its stories come again)
        StandInRule.await(() -> NewsFeedControllerTest.list(activity) != null && NewsFeedControllerTest.list(activity).getAdapter() != null
                && ((app.collections.ui.ArticleListAdapter) NewsFeedControllerTest.list(activity).getAdapter()).source.service != null
                && ((app.collections.ui.ArticleListAdapter) NewsFeedControllerTest.list(activity).getAdapter()).source.service.isSignedIn());
        RecyclerView home = NewsFeedControllerTest.homeList(activity);
        NewsFeedControllerTest.scrollTo(home, 1);
        View card = home.findViewHolderForAdapterPosition(1).itemView;
        assertTrue(card.isShown());

        card.performClick();
        StandInRule.await(() -> LaunchedApp.top(activity.getRouter()) instanceof ArticleDetailsFragment
                && details(LaunchedApp.top(activity.getRouter()).getView()) != null);
        ArticleDetailsView details = details(LaunchedApp.top(activity.getRouter()).getView());
        StandInRule.await(() -> details.articleText.getChildCount() == 2);
        assertEquals(2, details.articleText.getChildCount());
        assertEquals(View.GONE, details.paywallButton.getVisibility());
    }

    /** Unpaid, the paid title's issue is not the account's to read: its article shows its first block and the paywall button. */
    @Test
    public void anArticleTheReaderMayNotReadShowsItsFirstBlockAndThePaywall() throws Exception {
        ArticleDetailsView details = details(ArticleDetailsFragmentTest.openSecondCard(launched.startSignedIn("reader@example.com"), new String[1]));

        assertEquals(1, details.articleText.getChildCount());
        assertEquals(details.article.getBlocks().get(0).text, ((TextView) details.articleText.getChildAt(0)).getText().toString());
        assertEquals(View.VISIBLE, details.paywallButton.getVisibility());
    }

    /** READ FULL ARTICLE starts the order of the article's issue (the service's article names it) for the unpaid reader. */
    @Test
    public void readFullArticleOrdersTheArticlesIssue() throws Exception {
        MainActivity activity = launched.startSignedIn("reader@example.com");
        ArticleDetailsView details = details(ArticleDetailsFragmentTest.openSecondCard(activity, new String[1]));
        assertEquals(View.VISIBLE, details.paywallButton.getVisibility());

        details.paywallButton.performClick();
        assertEquals(details.article.issue.getId().substring(0, 4), details.orderHelper.state.issueId);
        assertEquals(new java.text.SimpleDateFormat("yyyyMMdd", java.util.Locale.US).format(details.orderHelper.state.issueDate.date),
                details.article.issue.getId().substring(4, 12));
    }

    /** A reader made paid after a feed listed a paid title's story opens it, then taps READ FULL ARTICLE: the order shows it whole. */
    @Test
    public void readFullArticleOfAReadableIssueShowsAllItsText() throws Exception {
        MainActivity activity = launched.startSignedIn("reader@example.com");
        ArticleDetailsView details = details(ArticleDetailsFragmentTest.openSecondCard(activity, new String[1]));
        launched.server.setPaid("reader@example.com", true);
        assertTrue(details.paywallButton.isShown());
        LaunchedApp.bindDownloads((android.content.Context) activity);

        details.paywallButton.performClick();
        StandInRule.await(() -> details.articleText.getChildCount() == 2);
        assertEquals(details.article.getBlocks().get(1).text, ((TextView) details.articleText.getChildAt(1)).getText().toString());
        assertEquals(View.GONE, details.paywallButton.getVisibility());
    }

    /** The home page's first story, tapped: its page's details view, once its text is shown. */
    private static ArticleDetailsView openHomeStory(MainActivity activity) throws Exception {
        RecyclerView home = NewsFeedControllerTest.homeList(activity);
        NewsFeedControllerTest.scrollTo(home, 1);
        home.findViewHolderForAdapterPosition(1).itemView.performClick();
        StandInRule.await(() -> LaunchedApp.top(activity.getRouter()) instanceof ArticleDetailsFragment
                && details(LaunchedApp.top(activity.getRouter()).getView()) != null
                && details(LaunchedApp.top(activity.getRouter()).getView()).articleText.getChildCount() > 0);
        return details(LaunchedApp.top(activity.getRouter()).getView());
    }

    /** A home story tapped: its page offers its similar stories (the service's SimilarCount), "3 more articles"; the row, tapped, lists them. */
    @Test
    public void aHomeStorysPageOffersItsSimilarStories() throws Exception {
        MainActivity activity = launched.start();
        ArticleDetailsView details = openHomeStory(activity);

        assertTrue(details.moreArticlesText.isShown());
        assertEquals("3 more articles", details.moreArticlesText.getText().toString());

        details.moreArticlesParent.performClick();
        StandInRule.await(() -> LaunchedApp.top(activity.getRouter()) instanceof app.fragments.webviewer.SimilarArticlesController
                && ((app.fragments.webviewer.SimilarArticlesController) LaunchedApp.top(activity.getRouter())).article == details.article);
    }

    /** A home story a reader commented on: its page counts the comment; the count's row, tapped, shows the story's comments. */
    @Test
    public void aCommentedHomeStorysCommentsRowShowsItsComments() throws Exception {
        // the home page's first story, its title's latest issue's first
        launched.server.addAccount("ann@example.com", "secret", "Ann", "Reader");
        launched.server.addComment("ann@example.com", app.standin.ServiceStandIn.articleId("1001",
                new java.text.SimpleDateFormat("yyyyMMdd", java.util.Locale.US).format(new java.util.Date()), 0), "First!");
        MainActivity activity = launched.start();
        ArticleDetailsView details = openHomeStory(activity);
        ArticleDetailsFragment page = (ArticleDetailsFragment) LaunchedApp.top(activity.getRouter());
        assertTrue(details.commentsCountText.isShown());
        assertEquals("1", details.commentsCountText.getText().toString());

        details.commentsParent.performClick();
        app.article.actions.ArticleOpener opener = page.articleController.menuController;
        StandInRule.await(() -> opener.secondaryPresenter != null && ((android.widget.PopupWindow) opener.secondaryPresenter).getContentView() instanceof CommentsThreadView
                && ((CommentsThreadView) ((android.widget.PopupWindow) opener.secondaryPresenter).getContentView()).thread != null
                && !((CommentsThreadView) ((android.widget.PopupWindow) opener.secondaryPresenter).getContentView()).thread.comments.isEmpty());
        CommentsThreadView comments = (CommentsThreadView) ((android.widget.PopupWindow) opener.secondaryPresenter).getContentView();
        assertTrue(comments.isShown());
        assertEquals("First!", comments.thread.comments.get(0).text);
    }

    /** The article opened from a section's feed names its section above its headline (article_show_section). */
    @Test
    public void anArticleFromASectionsFeedNamesItsSection() throws Exception {
        ArticleDetailsView details = details(ArticleDetailsFragmentTest.openSecondCard(launched.start(), new String[1]));

        assertEquals("Local", details.hashtagView.getText().toString());
        assertTrue(details.hashtagView.isShown());
    }

    /** The article of an issue comes with its issue's tools: the vote panel counts the reader's like, and Listen is offered. */
    @Test
    public void theArticlesVotePanelCountsALikeAndListenIsOffered() throws Exception {
        MainActivity activity = launched.startSignedIn("reader@example.com");
        ArticleDetailsView details = details(ArticleDetailsFragmentTest.openSecondCard(activity, new String[1]));
        View listen = ((View) details.getParent()).getRootView().findViewById(R.id.tools_listen_icon);
        assertTrue(listen.isShown());
        View voteUp = details.findViewById(R.id.vote_up);
        assertTrue(voteUp.isShown());
        voteUp.performClick();
        TextView likes = details.findViewById(R.id.vote_up_count);
        StandInRule.await(() -> likes.getText().toString().endsWith("(1)"));
        assertTrue(likes.getText().toString().endsWith("(1)"));
    }

    /** The article's font tool: A+ twice sets the text two steps up, and the shown article's paragraphs grow with it. */
    @Test
    public void theFontToolsLargerTextGrowsTheArticlesText() throws Exception {
        ArticleDetailsView details = details(ArticleDetailsFragmentTest.openSecondCard(launched.start(), new String[1]));
        View font = ((View) details.getParent()).getRootView().findViewById(R.id.tools_font_icon);
        assertTrue(font.isShown());

        font.performClick();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ShadowLooper.idleMainLooper();
        dialog.findViewById(R.id.am_font_increase).performClick();
        dialog.findViewById(R.id.am_font_increase).performClick();
        ShadowLooper.idleMainLooper();

        float eighteenSp = android.util.TypedValue.applyDimension(android.util.TypedValue.COMPLEX_UNIT_SP, 18,
                details.getResources().getDisplayMetrics());
        assertEquals(eighteenSp, ((TextView) details.articleText.getChildAt(0)).getTextSize(), 0.01f);
    }

    /** A paid reader's article offers Listen in its More menu (its tools row has no room for it); Listen opens the radio over the article. */
    @Test
    public void aPaidReadersMoreMenuOffersListenWhichOpensTheRadio() throws Exception {
        MainActivity activity = launched.startSignedIn("reader@example.com");
        launched.server.setPaid("reader@example.com", true);
        ArticleDetailsView details = details(ArticleDetailsFragmentTest.openSecondCard(activity, new String[1]));
        View tools = ((View) details.getParent()).getRootView();
        assertFalse(tools.findViewById(R.id.tools_listen_icon).isShown());
        View more = tools.findViewById(R.id.tools_more_icon);
        assertTrue(more.isShown());

        more.performClick();
        app.article.actions.ArticleOpener opener = ((ArticleDetailsFragment) LaunchedApp.top(activity.getRouter())).articleController.menuController;
        StandInRule.await(() -> opener.primaryPresenter != null);
        app.article.actions.ArticleContextPopup menu = (app.article.actions.ArticleContextPopup) opener.primaryPresenter;
        assertTrue(menu.isShowing());
        // the push is done at once (Robolectric gives the radio screen's media browser no player service to bind)
        app.article.actions.ArticleOpenerTest.menuItem(menu, R.string.btn_listen).performClick();

        assertTrue(LaunchedApp.top(activity.getRouter()) instanceof app.feed.issue.RadioListenFragment);
        // the radio screen hides the article's tools under it
        View radio = LaunchedApp.top(activity.getRouter()).getView();
        assertEquals(0xFF, ((android.graphics.drawable.ColorDrawable) radio.getBackground()).getAlpha());
    }

    /** A free title's story, whose issue's rules allow translation, offers Translate in its article's More menu: the story shown in the reader's language. */
    @Test
    public void aFreeTitlesArticleIsTranslatedFromItsMoreMenu() throws Exception {
        MainActivity activity = launched.start();
        RecyclerView home = NewsFeedControllerTest.homeList(activity);
        app.collections.ui.ArticleListAdapter stories = (app.collections.ui.ArticleListAdapter) home.getAdapter();
        int row = 0;
        while (!(stories.getItem(row).source instanceof app.feed.item2.ArticleItem
                && ((app.feed.item2.ArticleItem) stories.getItem(row).source).article.getArticleId().startsWith("2001"))) {
            row++;
        }
        NewsFeedControllerTest.scrollTo(home, row);
        home.findViewHolderForAdapterPosition(row).itemView.performClick();
        StandInRule.await(() -> LaunchedApp.top(activity.getRouter()) instanceof ArticleDetailsFragment
                && details(LaunchedApp.top(activity.getRouter()).getView()) != null
                && details(LaunchedApp.top(activity.getRouter()).getView()).articleText.getChildCount() > 0);
        View more = LaunchedApp.top(activity.getRouter()).getView().findViewById(R.id.tools_more_icon);
        assertTrue(more.isShown());

        more.performClick();
        app.article.actions.ArticleOpener opener = ((ArticleDetailsFragment) LaunchedApp.top(activity.getRouter())).articleController.menuController;
        StandInRule.await(() -> opener.primaryPresenter != null);
        app.article.actions.ArticleOpenerTest.menuItem((app.article.actions.ArticleContextPopup) opener.primaryPresenter, R.string.translate).performClick();
        ShadowLooper.idleMainLooper();

        android.app.Dialog languages = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(languages instanceof app.news.reader.core.reading.flow.sheet.ArticleActionSheet && languages.isShowing());
        // the French story, for a reader in English
        TextView english = languages.findViewById(R.id.translate_to);
        assertEquals("English", english.getText().toString());
        english.performClick();
        ArticleDetailsView story = details(LaunchedApp.top(activity.getRouter()).getView());
        StandInRule.await(() -> "en".equals(story.getTranslatedLanguageIso()) && story.translationDisclaimer.isShown());
    }

    /**
     * A subscriber's comment on a home story: the editor's picture button attaches the picture picked, its video button a
     * video link; posted, the thread's row of the comment shows the picture and the video's tile.
     */
    @Test
    public void aCommentPostsThePictureAndTheVideoLinkItsEditorAttached() throws Exception {
        MainActivity activity = launched.start();
        launched.server.addAccount("reader@example.com", "secret", "Ann", "Reader");
        launched.server.setPaid("reader@example.com", true);
        launched.logIn(activity, "reader@example.com");
        // the home page reloads for the new account
        ShadowLooper.idleMainLooper();
        RecyclerView home = NewsFeedControllerTest.homeList(activity);
        NewsFeedControllerTest.scrollTo(home, 1);
        home.findViewHolderForAdapterPosition(1).itemView.performClick();
        StandInRule.await(() -> LaunchedApp.top(activity.getRouter()) instanceof ArticleDetailsFragment
                && ((ArticleDetailsFragment) LaunchedApp.top(activity.getRouter())).articlesView.getArticleToolsBlock().commentIcon.hasOnClickListeners());
        ArticleDetailsFragment page = (ArticleDetailsFragment) LaunchedApp.top(activity.getRouter());
        app.article.actions.ArticleOpener opener = page.articleController.menuController;
        assertTrue(page.articlesView.getArticleToolsBlock().commentIcon.isShown());
        page.articlesView.getArticleToolsBlock().commentIcon.performClick();
        StandInRule.await(() -> opener.primaryPresenter != null && ((android.widget.PopupWindow) opener.primaryPresenter).getContentView() instanceof CommentsThreadView
                && ((CommentsThreadView) ((android.widget.PopupWindow) opener.primaryPresenter).getContentView()).isCommentInputShown());
        AddCommentView editor = ((CommentsThreadView) ((android.widget.PopupWindow) opener.primaryPresenter).getContentView()).addCommentView;

        assertTrue(editor.findViewById(R.id.add_picture).isShown());
        editor.findViewById(R.id.add_picture).performClick();
        org.robolectric.shadows.ShadowActivity screen = org.robolectric.Shadows.shadowOf((android.app.Activity) activity);
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = screen.getNextStartedActivityForResult();
        assertEquals(android.content.Intent.ACTION_PICK, pick.intent.getAction());
        android.net.Uri picked = android.net.Uri.parse("content://app.test.pictures/9");
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, png);
        org.robolectric.Shadows.shadowOf(editor.getContext().getContentResolver()).registerInputStream(picked, new java.io.ByteArrayInputStream(png.toByteArray()));
        screen.receiveResult(pick.intent, android.app.Activity.RESULT_OK, new android.content.Intent().setData(picked));
        StandInRule.await(() -> editor.attachments.size() == 1);
        editor.findViewById(R.id.add_video).performClick();
        androidx.appcompat.app.AlertDialog video = (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((android.widget.EditText) video.findViewById(R.id.comments_video_url)).setText("https://vimeo.com/76979871");
        video.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(2, editor.imageContainer.getChildCount());
        assertTrue(editor.imageContainer.isShown());

        editor.commentText.setText("Seen from the coast.");
        CommentsThreadView thread = (CommentsThreadView) ((android.widget.PopupWindow) opener.primaryPresenter).getContentView();
        thread.postButton.performClick();
        app.collections.ui.CommentThreadAdapter.CommentHolder[] row = {null};
        StandInRule.await(() -> (row[0] = commentRow(thread.commentsList)) != null && row[0].imagesView.isShown()
                && ((android.widget.ImageView) row[0].imagesView.getChildAt(0)).getDrawable() != null);
        assertEquals("https://vimeo.com/76979871", ((app.article.actions.comments.CommentVideoItem) editor.session.comments.get(0).videoItems.get(0)).videoUrl);
        assertEquals(1, row[0].videosView.getChildCount());
    }

    /** The row of the thread's first comment in its list, once laid out. */
    static app.collections.ui.CommentThreadAdapter.CommentHolder commentRow(RecyclerView list) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildViewHolder(list.getChildAt(i)) instanceof app.collections.ui.CommentThreadAdapter.CommentHolder) {
                return (app.collections.ui.CommentThreadAdapter.CommentHolder) list.getChildViewHolder(list.getChildAt(i));
            }
        }
        return null;
    }

    /** Paged to the next article with the toolbar's arrow and back, the untranslated article shows no translation bar. */
    @Test
    public void anArticlePagedBackToShowsNoTranslationBar() throws Exception {
        ArticleDetailsView first = details(ArticleDetailsFragmentTest.openSecondCard(launched.start(), new String[1]));
        // the pager of the feed's articles: the page's holder, its list, the pager's layout, the pager
        ArticlesView pager = (ArticlesView) first.getParent().getParent().getParent().getParent();
        int[] detached = {0};
        first.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override public void onViewAttachedToWindow(View v) { }
            @Override public void onViewDetachedFromWindow(View v) { detached[0]++; }
        });
        assertTrue(pager.nextItem.getActionView().isShown());

        pager.nextItem.getActionView().performClick();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        pager.prevItem.getActionView().performClick();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);

        // the article's page left the window and came back
        assertTrue(detached[0] > 0 && pager.currentArticleView == first && first.isShown());
        assertEquals(View.GONE, first.translationDisclaimer.getVisibility());
    }

    /** The details view in the details screen's view. */
    public static ArticleDetailsView details(View view) {
        if (view instanceof ArticleDetailsView) {
            return (ArticleDetailsView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ArticleDetailsView found = details(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
