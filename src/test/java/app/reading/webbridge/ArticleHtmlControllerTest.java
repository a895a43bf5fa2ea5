package app.reading.webbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import com.bluelinelabs.conductor.Router;
import com.evsanor.pressreader.android.NewspaperView;
import com.evsanor.pressreader.android.NewspaperViewTest;
import com.evsanor.pressreader.android.reading.smartflow.ArticleHtmlWebViewRoot;
import com.evsanor.stlouis.android.hc.R;

import app.article.actions.ArticleContextPopup;
import app.auth.authorization.AuthorizationFragment;
import app.feed.di.DaggerRadioComponent;
import app.feed.di.RadioInjector;
import app.fragments.webviewer.DialogWrapperController;
import app.issue.parse.Article;
import app.torsatra.ArticleActionHandler;
import app.standin.StandInRule;

/**
 * The bridge between the reader's article page and the app: on a large screen the reader's smart flow is the service's
 * HTML page, whose script calls the bridge ("jwindow"). No script runs here, so each test plays the page's part.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "xlarge-port")
public class ArticleHtmlControllerTest {
    @Rule
    public StandInRule standIn = new StandInRule();
    public NewspaperViewTest opened = new NewspaperViewTest();
    public NewspaperView reader;
    public ArticleHtmlController controller;
    public ArticleHtmlController.JsBridge page;

    @Before
    public void openAnIssueOnALargeScreen() throws Exception {
        // the reader opened on the stand-in's downloaded issue as NewspaperViewTest opens it
        opened.standIn = standIn;
        opened.openADownloadedIssue();
        reader = opened.reader;
        controller = ((ArticleHtmlWebViewRoot) reader.smartFlowView).controller;
        page = (ArticleHtmlController.JsBridge) shadowOf(controller.webView).getJavascriptInterface("jwindow");
    }

    /** The page starts (init: online with the service's ticket and preload; ready: the issue), then shows one of its articles on its page. */
    @Test
    public void thePageStartsOnTheIssueAndShowsAnArticleOnItsPage() throws Exception {
        assertTrue(shadowOf(controller.webView).getLastLoadedUrl().endsWith("smartflow/ftvhtmlmain.html?systemName=Android"));
        ShadowWebView web = shadowOf(controller.webView);

        page.call("?cmd=init");
        StandInRule.await(() -> controller.online);
        // the reader's collections, from the stand-in's text view preload
        assertTrue(web.getLastEvaluatedJavascript(), web.getLastEvaluatedJavascript().matches(
                "TextViewAPI\\.SetOnlineState\\(\\{\"state\":\"online\",\"ticket\":\".+\",\"preload\":\\{\"Collections\":\\{\"1\":\"Saved\"}.*"));
        page.call("?cmd=ready");
        // the issue, its text view to load
        String init = scripts().stream().filter(script -> script.startsWith("TextViewAPI.InitIssue(")).findFirst().orElse("");
        assertTrue(init, init.startsWith("TextViewAPI.InitIssue({\"id\":\"" + reader.item.getIssueId() + "\"") && init.contains("\"loadTextView\":2"));
        page.call("?cmd=ap.getIssueConfig");
        StandInRule.await(() -> web.getLastEvaluatedJavascript().contains("getIssueConfig"));
        assertTrue(web.getLastEvaluatedJavascript(), web.getLastEvaluatedJavascript().contains("\"trackerId\":\"UA-2001-1\""));

        Article third = reader.item.regionIndex.getPage(3).articles.get(0);
        page.call("?cmd=pageview&artid=" + third.getArticleId());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // the page view is back, at the article's page
        assertEquals(3, reader.currentPageNumber);
        assertEquals(3, reader.renderView.getCurrentPage().pageNumber);
        assertEquals(View.INVISIBLE, ((View) reader.smartFlowView).getVisibility());
    }

    /** An article chosen on the page view ("Text view") is shown in the page: once its text is in, the page is told to jump to it. */
    @Test
    public void anArticleChosenOnThePageViewIsShownInThePage() throws Exception {
        page.call("?cmd=ready");
        ArticleContextPopup actions = opened.tapTheSecondArticle();
        Article second = ((ArticleActionHandler) actions.listener).article;

        assertTrue(opened.choose(actions, R.string.text_view));
        page.call("?cmd=textviewupdate");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals("TextViewAPI.jumptoArticle('" + second.getArticleId() + "')", shadowOf(controller.webView).getLastEvaluatedJavascript());
        assertEquals(View.VISIBLE, ((View) reader.smartFlowView).getVisibility());
    }

    /** The page's change to the page view (changeMode) and its back at its start (goback) leave the text view for the pages. */
    @Test
    public void thePagesChangeOfModeAndBackLeaveTheTextView() throws Exception {
        for (String leave : new String[] {"?cmd=changeMode", "?cmd=goback"}) {
            ArticleContextPopup actions = opened.tapTheSecondArticle();
            assertTrue(opened.choose(actions, R.string.text_view));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(View.VISIBLE, ((View) reader.smartFlowView).getVisibility());

            page.call(leave);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

            assertEquals(leave, View.INVISIBLE, ((View) reader.smartFlowView).getVisibility());
        }
    }

    /** Back on the text view closes it (300 ms, then a 500 ms fade-out); the reader's screen destroyed meanwhile lets the close end quietly. */
    @Test
    public void theTextViewClosingAsTheReaderIsDestroyedEndsQuietly() throws Exception {
        assertTrue(opened.choose(opened.tapTheSecondArticle(), R.string.text_view));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View text = (View) reader.smartFlowView;
        assertEquals(View.VISIBLE, text.getVisibility());

        reader.onBackPressed();
        screen().pause().stop().destroy();
        // Robolectric's ShadowView runs a view's animation on the main looper's frames, drawn or not
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals(View.INVISIBLE, text.getVisibility());
    }

    /** The text view chosen fades in over 500 ms; the reader's screen destroyed meanwhile lets the fade end quietly. */
    @Test
    public void theTextViewOpeningAsTheReaderIsDestroyedEndsQuietly() throws Exception {
        assertTrue(opened.choose(opened.tapTheSecondArticle(), R.string.text_view));
        ArticleHtmlWebViewRoot text = (ArticleHtmlWebViewRoot) reader.smartFlowView;
        assertTrue(text.opening);

        screen().pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertTrue(!text.opening);
    }

    /** The page's bookmark of an article marks it in the reader's issue. */
    @Test
    public void aBookmarkOnThePageMarksTheArticle() {
        Article third = reader.item.regionIndex.getPage(3).articles.get(0);

        page.call("?cmd=bookmarked&artid=" + third.getArticleId() + "&bookmarkId=77&action=added");

        assertEquals("77", third.bookmarkId);
    }

    /** The page's sign-in button opens the app's sign-in screen over the reader. */
    @Test
    public void signInOnThePageOpensTheSignInScreen() {
        page.call("?cmd=signIn");
        shadowOf(Looper.getMainLooper()).idle();

        Router router = reader.getRouter();
        Object top = router.getBackstack().get(router.getBackstackSize() - 1).controller();
        assertTrue(((DialogWrapperController) top).getCurrentController() instanceof AuthorizationFragment);
    }

    /** The page's listen button on an article opens the radio screen over the reader. */
    @Test
    public void listenOnThePageOpensTheRadio() {
        // the radio screen's injector, as the app's start (AppBootstrap) gives it
        RadioInjector.RadioInjectorHolder.instance = DaggerRadioComponent.builder().coreModule(standIn.locator.appModule).build();
        Article third = reader.item.regionIndex.getPage(3).articles.get(0);

        page.call("?cmd=listen&artid=" + third.getArticleId());
        shadowOf(Looper.getMainLooper()).idle();

        Router router = reader.getRouter();
        assertTrue(router.getBackstack().get(router.getBackstackSize() - 1).controller() instanceof app.feed.issue.RadioListenFragment);
    }

    /** The page's count of an article's comments reaches the article in the reader's issue. */
    @Test
    public void theCommentsCountOfThePageReachesTheArticle() {
        Article third = reader.item.regionIndex.getPage(3).articles.get(0);

        page.call("?cmd=articleCommentsCountUpdate&artid=" + third.getArticleId() + "&count=4");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(4, third.commentCount);
    }

    /** The page's copy of an article puts its title and text on the clipboard; its share offers the apps that send text. */
    @Test
    public void copyAndShareOnThePageTakeTheArticle() {
        Article third = reader.item.regionIndex.getPage(3).articles.get(0);

        page.call("?cmd=copy&artid=" + third.getArticleId());
        String copied = ((android.content.ClipboardManager) reader.getSystemService(android.content.Context.CLIPBOARD_SERVICE))
                .getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(copied, copied.startsWith(third.getTitleBlock().text + "\n"));
        assertTrue(copied, copied.contains(third.getBlocks().get(1).text));

        page.call("?cmd=share&artid=" + third.getArticleId());
        android.content.Intent chooser = shadowOf((Application) standIn.locator.context).getNextStartedActivity();
        android.content.Intent send = chooser.getParcelableExtra(android.content.Intent.EXTRA_INTENT);
        assertEquals(android.content.Intent.ACTION_SEND, send.getAction());
    }

    /** The page's full-text search of the downloaded issues (ftsquery, then getftsresults) counts and hands back the issue's articles that hold the word. */
    @Test
    public void theSearchOnThePageFindsTheDownloadedIssuesArticles() throws Exception {
        // the issue's download indexed its articles (SearchIndexManager)
        app.search2.FullTextSearchDatabase index = app.di.ServiceLocator.getInstance().getFullTextSearchDatabase();
        StandInRule.await(() -> index.matchFullText(new app.search2.SearchRequest("sports")).size() == 2);

        page.call("?cmd=ftsquery&searchText=sports");
        assertEquals(java.util.Collections.singletonList("TextViewAPI.ftsPutStatistics({totalCount:2, cidCount:2, midCount:2})"), scripts());
        page.call("?cmd=getftsresults");
        List<String> results = scripts();

        assertEquals(3, results.size());
        assertTrue(results.get(0), results.get(0).startsWith("TextViewAPI.ftsPut(") && results.get(0).contains("Le Petit Quotidien Sports 1"));
        assertTrue(results.get(1), results.get(1).contains("Le Petit Quotidien Sports 2"));
        // an article's text ends with the copyright line (appMode.rssCopyright)
        String copyright = reader.getString(R.string.rss_copyright, java.util.Calendar.getInstance().get(java.util.Calendar.YEAR));
        assertTrue(results.get(0), results.get(0).contains("\"" + copyright + "\"]"));
        assertEquals("TextViewAPI.ftsFinalize(1)", results.get(2));
    }

    /** The page's link to another issue (pageview&issueid) orders that issue, found in the catalogue, into the library and opens it in the reader at the link's article and page. */
    @Test
    public void anotherIssueOnThePageIsOrderedIntoTheLibraryAndOpens() throws Exception {
        // the service's catalogue, as the app's start loads it (the reader is reached from it)
        com.evsanor.pressreader.android.core.Service service = standIn.locator.getServiceManager().services.get("Productive");
        app.catalog.sync.CatalogUpdaterRegistry.getUpdater(service);
        StandInRule.await(() -> standIn.locator.getNewspaperProvider().findPublicationByCid("2001") != null);
        String other = "2001" + java.time.LocalDate.parse(reader.item.getIssueId().substring(4, 12), java.time.format.DateTimeFormatter.BASIC_ISO_DATE)
                .minusDays(1).format(java.time.format.DateTimeFormatter.BASIC_ISO_DATE);

        String third = app.standin.ServiceStandIn.articleId("2001", other.substring(4), 2);
        page.call("?cmd=pageview&issueid=" + other + "&artid=" + third + "&page=3");

        // the order (LibraryHelper.openOrFetchIssue -> ArticleLoadHandler -> OrderHelper) puts the issue in the library
        StandInRule.await(() -> standIn.locator.getLibrary().findByPrefix(other) != null);
        assertTrue(standIn.locator.getLibrary().findByPrefix(other) != null);
        // then the reader opens on it (ArticleLoadHandler's callback, as an issue already in the library opens)
        StandInRule.await(() -> shadowOf(reader).peekNextStartedActivity() != null);
        android.content.Intent opens = shadowOf(reader).getNextStartedActivity();
        assertEquals(NewspaperView.class.getName(), opens.getComponent().getClassName());
        assertEquals(standIn.locator.getLibrary().findByPrefix(other).getIssueId(), opens.getStringExtra("issue_id"));
        // at the link's article, on its page
        NewspaperView otherReader = org.robolectric.Robolectric.buildActivity(NewspaperView.class, opens).setup().get();
        StandInRule.await(() -> otherReader.renderView.getCurrentPage() != null);
        assertEquals(3, otherReader.currentPageNumber);
        assertEquals(3, otherReader.renderView.getCurrentPage().pageNumber);
    }

    /** The page's catalogue search (catalog&filter) opens the store's search with its text, which lists the titles it names. */
    @Test
    public void theCatalogueSearchOnThePageOpensTheStoresSearchWithItsText() throws Exception {
        // the service's catalogue, as the app's start loads it
        app.catalog.sync.CatalogUpdaterRegistry.getUpdater(standIn.locator.getServiceManager().services.get("Productive"));
        StandInRule.await(() -> standIn.locator.getNewspaperProvider().findPublicationByCid("1002") != null);

        page.call("?cmd=catalog&filter=Courier");
        shadowOf(Looper.getMainLooper()).idle();

        Router router = reader.getRouter();
        app.publication.details.LocalStoreHubController store = (app.publication.details.LocalStoreHubController) router.getBackstack().get(router.getBackstackSize() - 1).controller();
        StandInRule.await(() -> app.standin.LaunchedApp.top(store.stackRouter) instanceof app.publication.details.PublicationsSearchController);
        app.home.hub.SearchState search = ((app.publication.details.PublicationsSearchController) app.standin.LaunchedApp.top(store.stackRouter)).viewModel;
        assertEquals("Courier", search.getQuery());
        StandInRule.await(() -> search.getSearchResults().getValue() instanceof app.core.dialogs.ViewState.Success);
        List<com.evsanor.pressreader.android.publications.model.HubItemView<?>> found = ((app.core.dialogs.ViewState.Success<app.home.hub.SearchResult2>) search.getSearchResults().getValue()).getValue().newspapers;
        assertEquals(1, found.size());
        assertEquals("1002", ((com.evsanor.pressreader.android.publications.model.HubItem.Newspaper) found.get(0).firstItem()).getNewspaper().getCid());
    }

    /** The reader's screen as Robolectric drives it (the controller its shadow keeps), to destroy it as the system does. */
    public org.robolectric.android.controller.ActivityController<?> screen() {
        return org.robolectric.util.ReflectionHelpers.getField(shadowOf(reader), "controller");
    }

    /** Runs the main thread's work due now one task at a time: the scripts the controller ran in the page, in order. */
    public List<String> scripts() {
        List<String> ran = new ArrayList<>();
        ShadowWebView web = shadowOf(controller.webView);
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        String last = web.getLastEvaluatedJavascript();
        while (!main.isIdle()) {
            main.runOneTask();
            if (web.getLastEvaluatedJavascript() != null && !web.getLastEvaluatedJavascript().equals(last)) {
                ran.add(last = web.getLastEvaluatedJavascript());
            }
        }
        return ran;
    }
}
