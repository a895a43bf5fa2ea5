package com.evsanor.pressreader.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import android.widget.ListView;
import app.article.actions.ArticleContextPopup;
import app.feed.menu.MenuItem2;
import app.news.reader.core.reading.flow.sheet.ArticleActionSheet;
import com.evsanor.pressreader.android.reading.seltanix.ArticleDetailsView;
import com.evsanor.pressreader.android.reading.seltanix.NativeSmartFlow;
import com.evsanor.pressreader.android.reading.smartflow.ArticleHtmlWebViewRoot;
import com.evsanor.pressreader.android.reading.seltanix.articlesview.ArticlesView;
import android.content.DialogInterface;
import androidx.appcompat.app.AlertDialog;
import com.evsanor.pressreader.android.view.CreatePageSetContextView;
import com.evsanor.pressreader.android.view.PagesView;
import androidx.recyclerview.widget.RecyclerView;
import app.article.dialog.ArticleMenuDialogTest;
import app.collections.ui.BookmarkCollectionsAdapter;
import com.evsanor.stlouis.android.hc.R;
import app.di.AppComponent;
import app.di.AppComponent$Builder;
import app.di.AppComponentHolder;
import app.di.ModuleMarker;
import com.evsanor.pressreader.android.core.downloading.DownloadService;
import app.download.DownloadServiceClient;
import app.home.navigation.MainNavigator;
import app.issue.parse.Article;
import app.news.core.main.model.layout.ArticleBlockView;
import com.evsanor.pressreader.android.view.VideoView;
import app.issue.parse.ArticleRepository;
import app.library.sync.MyLibraryItem;
import app.search2.SearchRequest;
import app.standin.LaunchedApp;
import app.standin.StandInRule;
import app.core.dialogs.TaskQueue;
import app.torsatra.ArticleActionHandler;
import com.evsanor.pressreader.android.newspaperview.BaseRenderView;
import app.reader.common.core.pageview.PageRenderState;

/** The newspaper reader, opened on an issue downloaded into My Library. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NewspaperViewTest {
    @Rule
    public StandInRule standIn = new StandInRule();
    public NewspaperView reader;

    @Before
    public void openADownloadedIssue() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // as the app's start (AppBootstrap) does, the navigator is in place before the download service starts: its notice needs it
        standIn.locator.navigatorHolder.navigator = new MainNavigator(app);
        DownloadService downloads = LaunchedApp.bindDownloads(app);
        standIn.locator.downloadServiceClient = new DownloadServiceClient(app);
        // the rest of what the app's start (AppBootstrap) gives the screens
        standIn.startMainComponent();
        AppComponentHolder.component = new AppComponent(standIn.locator.appModule, new ModuleMarker(), standIn.locator.frameworkHolder,
                standIn.locator.adsModule, new AppComponent$Builder());
        MyLibraryItem item = standIn.libraryIssue(standIn.signInAndKeep("reader@example.com"), "2001");
        StandInRule.await(() -> (item.getStatusFlags() & 1) != 0);
        // the download builds the issue's search index (flag 0x400) on the app's common queue, reading the issue's
        // layout into the pages the reader shows: done before the reader opens, the reader's own layout stays theirs
        java.util.concurrent.ThreadPoolExecutor common = TaskQueue.commonExecutor.executor;
        StandInRule.await(() -> (item.getStatusFlags() & 0x400) != 0 && common.getActiveCount() == 0 && common.getQueue().isEmpty());
        reader = Robolectric.buildActivity(NewspaperView.class, new Intent(app, NewspaperView.class).putExtra("issue_id", item.getIssueId()))
                .setup().get();
        // the reader binds its smart flow once it has read the issue's layout (off the main thread)
        StandInRule.await(() -> reader.smartFlowBound);
    }

    /** The reader's search (ItemSelectListener): a query from the search bar shows the results view over the pages. */
    @Test
    public void aSearchFromTheToolbarShowsItsResultsOverThePages() {
        assertTrue(reader.searchView.getController().listener.onSearchQuery(new SearchRequest("Sports")));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.VISIBLE, ((View) reader.searchResultsView).getVisibility());
    }

    /** A tap inside an article's region of the page (the issue's layout file) shows that article's actions, handled by the reader. */
    @Test
    public void aTapOnAnArticlesRegionShowsThatArticlesActions() throws Exception {
        ArticleContextPopup actions = tapTheSecondArticle();

        Article second = ((ArticleActionHandler) actions.listener).article;

        // its "Text view" item (ActionClickListenerE) opens that article's text in the reader's smart flow (not its
        // comments), at that article in the flow's list of the issue's articles once the list is in
        NativeSmartFlow flow = (NativeSmartFlow) reader.smartFlowView;
        StandInRule.await(() -> flow.defaultAdapter != null && flow.defaultAdapter.indexOfItem(second) >= 0);
        assertTrue(choose(actions, R.string.text_view));
        // the flow shows the issue's articles' text pager on top (not a comments popup)
        StandInRule.await(() -> flow.getChildAt(flow.getChildCount() - 1) instanceof ArticlesView);
        assertTrue(flow.getChildAt(flow.getChildCount() - 1) instanceof ArticlesView);
    }

    /** The article's "Text view" shows its text as the issue's layout file gives it (LayoutParser): it leads with its first block. */
    @Test
    public void anArticlesTextViewShowsItsText() throws Exception {
        ArticleContextPopup actions = tapTheSecondArticle();
        Article second = ((ArticleActionHandler) actions.listener).article;
        NativeSmartFlow flow = (NativeSmartFlow) reader.smartFlowView;
        StandInRule.await(() -> flow.defaultAdapter != null && flow.defaultAdapter.indexOfItem(second) >= 0);
        assertTrue(choose(actions, R.string.text_view));
        ArticleDetailsView[] shown = new ArticleDetailsView[1];
        StandInRule.await(() -> {
            View top = flow.getChildAt(flow.getChildCount() - 1);
            for (int i = 0; top instanceof ArticlesView && i < ((ArticlesView) top).articles.getChildCount(); i++) {
                View page = ((ViewGroup) ((ArticlesView) top).articles.getChildAt(i)).getChildAt(0);
                shown[0] = ((ArticleDetailsView) page).currentArticle == second ? (ArticleDetailsView) page : shown[0];
            }
            return shown[0] != null;
        });

        assertEquals(second.getTitleBlock().text, ((TextView) shown[0].articleText.getChildAt(0)).getText().toString());
        // the issue is free, so its layout's DisplayType (2) shows all the text, the article's other picture between
        // its blocks, and no paywall button
        assertEquals(3, shown[0].articleText.getChildCount());
        assertTrue(shown[0].articleText.getChildAt(1).findViewById(R.id.image) instanceof android.widget.ImageView);
        assertEquals(second.getBlocks().get(1).text, ((TextView) shown[0].articleText.getChildAt(2)).getText().toString());
        assertEquals(View.GONE, shown[0].paywallButton.getVisibility());
        // the page view's strip and its sections panel are not drawn over the text
        assertTrue(!reader.pageSlider.isShown() && !reader.pageSliderCompact.isShown());
    }

    /** The article popup's "Translate" item (ActionClickListenerM): the smart flow offers the article's languages. */
    @Test
    public void theArticlesTranslateItemOffersItsLanguages() throws Exception {
        // as an issue's restrictions that allow translation set it (ActionsConfig.fromJson)
        ((ArticleContextPopup) reader.articleActions).options.translation = true;
        ArticleContextPopup actions = tapTheSecondArticle();

        assertTrue(choose(actions, R.string.translate));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(ShadowDialog.getLatestDialog() instanceof ArticleActionSheet);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * A tap on each media item the layout places on the first article shows it in the reader: the video and the audio
     * play in their native players, the embedded item in its web player, the gallery shows its pictures and the web
     * link opens outside the app.
     */
    @Test
    public void aTapOnEachOfAPagesMediaItemsShowsIt() throws Exception {
        // the stand-in's video: the first article's lower left quarter; the others share its lower right quarter
        BaseRenderView pages = tapThePage(150, 300);
        ArticleBlockView video = (ArticleBlockView) pages.currentPage.items.get(0);
        assertTrue(reader.activeMediaItems.contains(video));
        assertSame(reader.windowContent, video.view.getParent());
        assertEquals(video.videoUrl, ((VideoView) video.view).source);
        assertTrue(video.videoUrl.startsWith(standIn.server.getBaseUrl() + "video/"));

        tapThePage(375, 250);
        app.torsatra.TorsaTraFragment gallery = (app.torsatra.TorsaTraFragment) reader.router.getBackstack()
                .get(reader.router.getBackstackSize() - 1).controller();
        assertEquals(pages.currentPage.items.get(1).galleryLinks, gallery.getResourceIds());
        assertEquals(2, ((ViewGroup) ((ViewGroup) gallery.getView()).getChildAt(0)).getChildCount());

        tapThePage(525, 250);
        assertEquals(standIn.server.getBaseUrl() + "web/" + reader.item.regionIndex.getPage(1).articles.get(0).getArticleId(),
                shadowOf(reader).getNextStartedActivity().getDataString());

        tapThePage(375, 350);
        ArticleBlockView audio = (ArticleBlockView) pages.currentPage.items.get(3);
        assertTrue(((VideoView) audio.view).audioOnly);
        assertSame(reader.windowContent, audio.view.getParent());

        tapThePage(525, 350);
        ArticleBlockView embedded = (ArticleBlockView) pages.currentPage.items.get(4);
        assertEquals(embedded.webViewUrl, ((com.evsanor.pressreader.android.view.VideoWebView) embedded.view).embedUrl);
        assertSame(reader.windowContent, embedded.view.getParent());
    }

    /**
     * On a phone the reader's toolbar shows each of its icons on the screen, beside its search (not under it), and the
     * issue's title and date beside them (the search's icon does not lie on them).
     */
    @Test
    @Config(qualifiers = "w320dp-h470dp-port")
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void onAPhoneTheToolbarsIconsLieOnTheScreenBesideTheSearch() {
        shadowOf(Looper.getMainLooper()).idle();
        android.graphics.Rect search = new android.graphics.Rect();
        reader.searchView.getGlobalVisibleRect(search);
        for (int id : new int[] {R.id.title, R.id.title_current_position}) {
            TextView text = reader.findViewById(id);
            android.graphics.Rect at = new android.graphics.Rect();
            // shown beside the search, in room enough to read (48 dp at least)
            if (!text.isShown() || text.getText().length() == 0 || !text.getGlobalVisibleRect(at) || at.width() < text.getWidth()
                    || at.width() < 48 * reader.getResources().getDisplayMetrics().density || at.intersect(search))
                throw new AssertionError(reader.getResources().getResourceEntryName(id) + " '" + text.getText() + "' at " + at + ", search at " + search);
        }
        for (int id : new int[] {R.id.back, R.id.icHome, R.id.icPageSlider, R.id.icPageMode, R.id.icMore}) {
            View icon = reader.findViewById(id);
            android.graphics.Rect at = new android.graphics.Rect();
            if (icon.isShown() && (!icon.getGlobalVisibleRect(at) || at.width() < icon.getWidth() || at.intersect(search)))
                throw new AssertionError(reader.getResources().getResourceEntryName(id) + " at " + at + ", search at " + search);
        }
    }

    /** On a phone the article's "Text view" ends above its bottom bar, and covers the pages' favourite button (its page is opaque). */
    @Test
    public void theTextViewOnAPhoneEndsAboveItsBarAndCoversTheFavourite() throws Exception {
        ArticleContextPopup actions = tapTheSecondArticle();
        NativeSmartFlow flow = (NativeSmartFlow) reader.smartFlowView;
        StandInRule.await(() -> flow.defaultAdapter != null);
        assertTrue(choose(actions, R.string.text_view));
        StandInRule.await(() -> flow.getChildAt(flow.getChildCount() - 1) instanceof ArticlesView);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        ArticlesView text = (ArticlesView) flow.getChildAt(flow.getChildCount() - 1);
        View articles = text.findViewById(R.id.articles);
        int[] list = new int[2];
        int[] bar = new int[2];
        articles.getLocationInWindow(list);
        text.bottomToolbar.getLocationInWindow(bar);
        assertTrue(list[1] + articles.getHeight() + " > " + bar[1], list[1] + articles.getHeight() <= bar[1]);
        ViewGroup under = (ViewGroup) reader.favoriteButton.getParent();
        assertEquals(View.VISIBLE, reader.favoriteButton.getVisibility());
        assertTrue(under.indexOfChild(reader.favoriteButton) < under.indexOfChild((View) flow));
        assertEquals(android.graphics.PixelFormat.OPAQUE, text.getChildAt(0).getBackground().getOpacity());
    }

    /**
     * The toolbar's More opens the page-set menu (bookmarks_pagesets_enabled), the page being read picked: a page added in
     * its strip of the issue's pages, the two are saved to a collection, and the issue's page sets then hold them.
     */
    @Test
    public void pagesPickedInTheMoreMenuAreSavedToACollection() throws Exception {
        // the reader's start asked for the account's state (its two analytics hits, ScreenTracker, wait for it): an answer
        // coming after the test's own below would hold the unpaid state again
        StandInRule.await(() -> ShadowLog.getLogsForTag("GoogleAnalytics").stream().filter(log -> log.msg.contains("&cd=/pressreader/read/")).count() == 2);
        // a subscriber (the reader's service holds its subscription state), as the collections need
        standIn.server.setPaid("reader@example.com", true);
        app.features.NewsApi.getSubscriptionState(((ArticleContextPopup) reader.articleActions).service);
        reader.findViewById(R.id.icMore).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        CreatePageSetContextView menu = (CreatePageSetContextView) ((ArticleContextPopup) reader.articleActions).getContentView();
        StandInRule.await(() -> menu.pagesView.getAdapter().getItemCount() == 4 && menu.pagesView.getChildCount() > 1);

        menu.pagesView.getChildAt(1).findViewById(com.facebook.login.R.id.image).performClick();
        assertEquals(reader.getString(R.string.pages_selected, "2"), menu.selectionLabel.getText().toString());
        MenuItem2 save = (MenuItem2) menu.actionItems.get(0);
        assertEquals(reader.getString(R.string.save_to_collection), save.title);
        menu.actionList.getAdapter().getView(0, null, menu.actionList).performClick();
        // the collection picker: Saved (its row after "create new collection" and the header) ticked
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        ((BookmarkCollectionsAdapter.CollectionViewHolder) ArticleMenuDialogTest.rows(picker).findViewHolderForAdapterPosition(2)).checkBox.performClick();
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        StandInRule.await(() -> reader.item.regionIndex.getPageSets() != null && !reader.item.regionIndex.getPageSets().isEmpty());
        assertEquals(new java.util.HashSet<>(java.util.Arrays.asList(1, 2)), reader.item.regionIndex.getPageSets().get(0).pages);
        // More again: the menu lists the saved set, with its collection
        reader.findViewById(R.id.icMore).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        CreatePageSetContextView again = (CreatePageSetContextView) ((ArticleContextPopup) reader.articleActions).getContentView();
        StandInRule.await(() -> again.actionItems.stream().anyMatch(item -> item instanceof app.feed.menu.BookmarkMenuItem));
        String saved = again.actionItems.stream().filter(item -> item instanceof app.feed.menu.BookmarkMenuItem)
                .map(item -> ((app.feed.menu.BookmarkMenuItem) item).subtitle).findFirst().get();
        assertTrue(saved, saved.endsWith(reader.getString(R.string.collections) + ": Saved"));
    }

    /**
     * The More menu's strip of the issue's pages decodes each cell's page off the main thread: a cell scrolled off and
     * reused for another page, then back for its first page before the other page's picture was decoded, does not
     * show that late picture, only its own page's.
     */
    @Test
    public void aStripCellReusedForAnotherPageShowsNoLateThumbnailOfItsFormerPage() throws Exception {
        reader.findViewById(R.id.icMore).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PagesView strip = ((CreatePageSetContextView) ((ArticleContextPopup) reader.articleActions).getContentView()).pagesView;
        StandInRule.await(() -> strip.getAdapter().getItemCount() == 4 && thumbnail(strip, 0) != null);
        // the strip shows two of the four pages; it keeps no cell off screen, as a long issue's strip once its few
        // kept cells are taken, so a cell scrolled off is the one reused for the page scrolled in
        strip.setItemViewCacheSize(0);
        RecyclerView.ViewHolder firstPage = strip.findViewHolderForAdapterPosition(0);
        List<Runnable> decodes = new java.util.ArrayList<>();
        io.reactivex.plugins.RxJavaPlugins.setIoSchedulerHandler(scheduler -> io.reactivex.schedulers.Schedulers.from(decodes::add));
        try {
            // swiped to the end, the first page's cell shows the fourth page; swiped back, the first page again
            strip.scrollBy(strip.getWidth(), 0);
            assertEquals(3, firstPage.getAdapterPosition());
            strip.scrollBy(-strip.getWidth(), 0);
            assertSame(firstPage, strip.findViewHolderForAdapterPosition(0));
        } finally {
            io.reactivex.plugins.RxJavaPlugins.setIoSchedulerHandler(null);
        }

        // the third and fourth pages are decoded: the first page's cell does not show the fourth
        assertEquals(3, decodes.size());
        decodes.get(0).run();
        decodes.get(1).run();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(thumbnail(strip, 0));
        // the first page is decoded: its cell shows it
        decodes.get(2).run();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(thumbnail(strip, 0));
    }

    /** The picture the strip's cell at this position shows, if any. */
    static Bitmap thumbnail(PagesView strip, int position) {
        RecyclerView.ViewHolder cell = strip.findViewHolderForAdapterPosition(position);
        android.graphics.drawable.Drawable shown = cell == null ? null : ((android.widget.ImageView) cell.itemView.findViewById(com.facebook.login.R.id.image)).getDrawable();
        return shown instanceof android.graphics.drawable.BitmapDrawable ? ((android.graphics.drawable.BitmapDrawable) shown).getBitmap() : null;
    }

    public ArticleContextPopup tapTheSecondArticle() throws Exception {
        // the stand-in's page is 600 x 800, its second article the lower half
        BaseRenderView pages = tapThePage(300, 600);
        Article second = pages.currentPage.articles.get(1);

        ArticleContextPopup actions = (ArticleContextPopup) reader.articleActions;
        assertTrue(actions.isShowing());
        assertSame(second, ((ArticleActionHandler) actions.listener).article);
        return actions;
    }

    /** Taps the page shown at x, y of its 600 x 800. */
    public BaseRenderView tapThePage(float pageX, float pageY) throws Exception {
        BaseRenderView pages = reader.renderView;
        StandInRule.await(() -> pages.currentPage != null && pages.scale > 0);
        float x = pages.offsetX + pageX * pages.scale;
        float y = pages.getPaddingTop() + pages.offsetY + pageY * pages.scale;
        long now = SystemClock.uptimeMillis();
        pages.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        pages.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return pages;
    }

    /** Runs the popup's item titled with the string, if it offers one. */
    public boolean choose(ArticleContextPopup actions, int title) {
        ListView items = (ListView) actions.getContentView();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            MenuItem2 item = (MenuItem2) items.getAdapter().getItem(i);
            if (reader.getString(title).equals(item.title)) {
                item.actionListener.onAction(null, item, i);
                return true;
            }
        }
        return false;
    }
    /** Back from the smart flow on an article (PageChangeListener, the flow's listener): the pages move to that article's page. */
    @Test
    public void leavingTheSmartFlowOnAnArticleShowsItsPage() throws Exception {
        BaseRenderView pages = reader.renderView;
        StandInRule.await(() -> pages.currentPage != null);
        Article third = reader.item.regionIndex.getPage(3).articles.get(0);
        assertNotEquals(3, pages.currentPage.pageNumber);

        NativeSmartFlow.openArticleOrIssue((NativeSmartFlow) reader.smartFlowView, third);
        shadowOf(Looper.getMainLooper()).idle();

        int shown = reader.isSinglePage() ? 3 : 2;
        assertEquals(shown, reader.currentPageNumber);
        assertEquals(shown, reader.renderView.getCurrentPage().pageNumber);
    }

    /** An article shown from the search results (SimplePageChangeListener, their listener) puts the reader's search bar back to its default query. */
    @Test
    public void anArticleShownFromTheSearchResultsResetsTheSearchBar() {
        reader.searchView.setQuery("Sports", false);
        Article first = reader.item.regionIndex.getPage(1).articles.get(0);

        ((ArticleHtmlWebViewRoot) reader.searchResultsView).listener.onHide(first, false, false);

        assertEquals("", reader.searchView.getQuery());
    }
    /** Laying the web viewer out before the issue's layout index is there waits for it: PageStateUpdateTask tries again every 250 ms. */
    @Test
    public void theWebViewerLayoutWaitsForTheIssuesIndex() {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        main.idleFor(Duration.ofSeconds(5));
        ArticleRepository index = reader.item.regionIndex;
        reader.item.regionIndex = null;

        reader.updateWebViewerLayout();
        main.idleFor(Duration.ofMillis(250));

        // the retry ran, found no index yet and is due again in 250 ms
        long next = main.getNextScheduledTaskTime().toMillis() - SystemClock.uptimeMillis();
        reader.item.regionIndex = index;
        assertEquals(250, next);
    }

    /** The toolbar's contents button lists the issue's sections; one picked shows its first page (ZoomChangeListener). */
    @Test
    public void aSectionPickedFromTheContentsShowsItsFirstPage() throws Exception {
        StandInRule.await(() -> reader.renderView.currentPage != null);
        View contents = reader.findViewById(R.id.tools_toc);
        assertTrue(contents.isShown());
        contents.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        app.ui.toc.TocPopup popup = (app.ui.toc.TocPopup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        androidx.recyclerview.widget.RecyclerView sections = popup.getContentView().findViewById(R.id.recycler);
        StandInRule.await(() -> {
            sections.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
            sections.layout(0, 0, 600, sections.getMeasuredHeight());
            return sections.getChildCount() > 1;
        });

        View third = null;
        for (int i = 0; i < sections.getChildCount(); i++) {
            View row = sections.getChildAt(i);
            third = ((TextView) row.findViewById(R.id.pages)).getText().toString().startsWith("3") ? row : third;
        }
        third.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(!popup.isShowing());
        assertEquals(3, reader.item.currentPage);
    }

    /** Without the issue's PDF the page shows its picture from the pages archive, cut into a 3 x 3 grid (TileSplitter). */
    @Test
    public void aPageShowsItsPictureInTiles() throws Exception {
        BaseRenderView pages = reader.renderView;
        StandInRule.await(() -> shownPage(pages) != null && shownPage(pages).tiles != null);

        PageRenderState shown = shownPage(pages);
        assertTrue(shown.isRendered());
        assertEquals(3, shown.tiles.length);
        assertTrue(shown.tileWidth > 0);
        assertEquals(shown.tileWidth, shown.tiles[2][2].getWidth());
        assertEquals(shown.tileHeight, shown.tiles[2][2].getHeight());
    }

    /** A word typed in the reader's search is shaded where the issue's word index puts it on the page (WordHighlightLoader). */
    @Test
    public void aSearchedWordIsShadedOnThePage() throws Exception {
        BaseRenderView pages = reader.renderView;
        StandInRule.await(() -> shownPage(pages) != null && pages.getWidth() > 0);
        reader.searchView.setQuery("News", false);
        Canvas window = new Canvas(Bitmap.createBitmap(pages.getWidth(), pages.getHeight(), Bitmap.Config.ARGB_8888));

        PageRenderState shown = shownPage(pages);
        // the window draws the pages again as they ask (postInvalidate)
        StandInRule.await(() -> {
            pages.draw(window);
            return shown.highlights.highlights != null;
        });

        // the stand-in's page 1 has "News" in both headlines, their article's top lines at 20 and 420
        List<RectF> words = shown.highlights.highlights;
        assertEquals(2, words.size());
        assertEquals(20f, words.get(0).top, 0.01f);
        assertEquals(420f, words.get(1).top, 0.01f);
    }

    private static PageRenderState shownPage(BaseRenderView pages) {
        for (PageRenderState state : pages.getDisplayBox().getVisibleStates()) {
            if (state.page != null && state.page == pages.currentPage) {
                return state;
            }
        }
        return null;
    }
}
