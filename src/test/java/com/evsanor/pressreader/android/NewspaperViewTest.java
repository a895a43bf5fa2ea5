package com.evsanor.pressreader.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;


import java.time.Duration;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import android.widget.ListView;
import app.article.actions.ArticleContextPopup;
import app.feed.menu.MenuItem2;
import com.evsanor.pressreader.android.reading.seltanix.NativeSmartFlow;
import com.evsanor.pressreader.android.reading.seltanix.ArticleDetailsView;
import com.evsanor.pressreader.android.reading.seltanix.articlesview.ArticlesView;
import androidx.recyclerview.widget.RecyclerView;
import app.articles.feed.ArticlesAdapter;
import com.evsanor.stlouis.android.hc.R;
import app.di.AppComponent;
import app.di.AppComponent$Builder;
import app.di.AppComponentHolder;
import app.di.ModuleMarker;
import com.evsanor.pressreader.android.core.downloading.DownloadService;
import app.download.DownloadServiceClient;
import app.home.navigation.MainNavigator;
import app.issue.parse.Article;
import app.library.sync.MyLibraryItem;
import app.search2.SearchRequest;
import app.standin.StandInRule;
import app.torsatra.ArticleActionHandler;
import com.evsanor.pressreader.android.newspaperview.BaseRenderView;

/** The newspaper reader, opened on an issue downloaded into My Library. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NewspaperViewTest {
    @Rule
    public StandInRule standIn = new StandInRule();
    NewspaperView reader;

    @Before
    public void openADownloadedIssue() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // as the app's start (AppBootstrap) does, the navigator is in place before the download service starts: its notice needs it
        standIn.locator.navigatorHolder.navigator = new MainNavigator(app);
        DownloadService downloads = Robolectric.setupService(DownloadService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadService.class), downloads.onBind(null));
        standIn.locator.downloadServiceClient = new DownloadServiceClient(app);
        // the rest of what the app's start (AppBootstrap) gives the screens
        standIn.startMainComponent();
        AppComponentHolder.component = new AppComponent(standIn.locator.appModule, new ModuleMarker(), standIn.locator.frameworkHolder,
                standIn.locator.adsModule, new AppComponent$Builder());
        MyLibraryItem item = standIn.libraryIssue(standIn.signInAndKeep("reader@example.com"), "2001");
        StandInRule.await(() -> (item.getStatusFlags() & 1) != 0);
        reader = Robolectric.buildActivity(NewspaperView.class, new Intent(app, NewspaperView.class).putExtra("issue_id", item.getIssueId()))
                .setup().get();
        shadowOf(Looper.getMainLooper()).idle();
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
        BaseRenderView pages = reader.renderView;
        StandInRule.await(() -> pages.currentPage != null && pages.scale > 0);
        Article second = pages.currentPage.articles.get(1);
        // the stand-in's page is 600 x 800, its second article the lower half
        float x = pages.offsetX + 300 * pages.scale;
        float y = pages.getPaddingTop() + pages.offsetY + 600 * pages.scale;
        long now = SystemClock.uptimeMillis();
        pages.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        pages.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        ArticleContextPopup actions = (ArticleContextPopup) reader.articleActions;
        assertTrue(actions.isShowing());
        assertSame(second, ((ArticleActionHandler) actions.listener).article);

        // its "Text view" item opens that article's text in the reader's smart flow (not its comments), at that
        // article in the flow's list of the issue's articles once the list is in
        NativeSmartFlow flow = (NativeSmartFlow) reader.smartFlowView;
        StandInRule.await(() -> flow.defaultAdapter != null && flow.defaultAdapter.indexOfItem(second) >= 0);
        ListView items = (ListView) actions.getContentView();
        boolean offered = false;
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            MenuItem2 item = (MenuItem2) items.getAdapter().getItem(i);
            if (reader.getString(R.string.text_view).equals(item.title)) {
                offered = true;
                item.actionListener.onAction(null, item, i);
            }
        }
        assertTrue(offered);
        ArticleDetailsView[] shown = new ArticleDetailsView[1];
        StandInRule.await(() -> {
            // the pager lays its pages out on the next frames
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            View top = flow.getChildAt(flow.getChildCount() - 1);
            RecyclerView pager = top instanceof ArticlesView ? ((ArticlesView) top).articles : null;
            for (int i = 0; pager != null && i < pager.getChildCount(); i++) {
                ArticleDetailsView page = ((ArticlesAdapter.ArticleHolder) pager.getChildViewHolder(pager.getChildAt(i))).getArticleView();
                shown[0] = page.article == second ? page : shown[0];
            }
            return shown[0] != null;
        });
        assertEquals(second.title.text, shown[0].titleView.getText().toString());
    }
}
