package app.publications.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.stlouis.android.hc.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.article.card.SectionHeaderHolder;
import app.deviceid.AppSettings;
import app.di.ServiceLocator;
import app.feed.item2.DataBlockItem;
import app.feed.item2.LatestIssueItem;
import app.home.OrderController;
import app.reader.common.core.activity.MainActivity;
import app.standin.LaunchedApp;
import app.standin.StandInRule;

/**
 * The home tab of a build with the hub and no news feed: the publications hub (HomeController) lists the
 * service's titles, each with its latest issues; a title's label opens its latest issue's order screen.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeControllerTest {
    @Rule public LaunchedApp launched = new LaunchedApp();

    private AppSettings.StartScreen newsFeedApi;
    private AppSettings.StartScreen hubStart;

    /** The app started, set to the hub without a news feed, its home tab tapped: the hub once its rows are in. */
    private HomeController openHub(MainActivity activity) throws Exception {
        AppSettings settings = ServiceLocator.getInstance().getAppSettings();
        // the hub without its start layout (hub_start_screen 0): each title's row and the block of its issues
        hubStart = settings.getOemBuildParams().startScreen;
        settings.getOemBuildParams().startScreen = AppSettings.StartScreen.None;
        HomeController home = tapHome(activity);
        // each of the stand-in's three titles: a row with its latest issue, then the block of its issues
        StandInRule.await(() -> home.rssAdapter != null && home.rssAdapter.getItemCount() == 6);
        return home;
    }

    /** The home tab tapped in an edition without the news feed: its home page is the hub (publications_hub_enabled). */
    private HomeController tapHome(MainActivity activity) {
        AppSettings settings = ServiceLocator.getInstance().getAppSettings();
        newsFeedApi = settings.getOemBuildParams().getNewsFeedApi();
        settings.getOemBuildParams().setNewsFeedApi(AppSettings.StartScreen.None);
        ((android.app.Activity) activity).findViewById(R.id.tab_home).findViewById(R.id.root_view).performClick();
        ShadowLooper.idleMainLooper();
        return (HomeController) LaunchedApp.top(activity.getRouter());
    }

    @After
    public void restoreSettings() {
        AppSettings settings = ServiceLocator.getInstance().getAppSettings();
        if (newsFeedApi != null) settings.getOemBuildParams().setNewsFeedApi(newsFeedApi);
        if (hubStart != null) settings.getOemBuildParams().startScreen = hubStart;
        settings.getOnboardingSettings().setFavoritesOnly(false);
    }

    @Test
    public void homeTabShowsTheHubOfTheServicesTitles() throws Exception {
        HomeController home = openHub(launched.start());
        assertEquals(3, home.rssAdapter.hubModel.newspapers.size());
        for (int i = 0; i < 3; i++) {
            LatestIssueItem row = (LatestIssueItem) home.rssAdapter.getItem(2 * i).source;
            assertEquals(home.rssAdapter.hubModel.newspapers.get(i).getNewspaper().cid, row.cid);
            assertTrue(home.rssAdapter.getItem(2 * i + 1).source instanceof DataBlockItem);
        }
        RecyclerView list = home.getView().findViewById(R.id.recycler_view);
        StandInRule.await(() -> list.getChildCount() > 0);
        assertEquals(View.GONE, home.loadingStatusView.getVisibility());

        // drawn readable: the first title's header below the toolbar, an issue's label as wide as its words
        int[] header = new int[2];
        list.getChildAt(0).getLocationInWindow(header);
        int[] toolbar = new int[2];
        home.getView().findViewById(R.id.appbar).getLocationInWindow(toolbar);
        assertTrue(header[1] >= toolbar[1] + home.getView().findViewById(R.id.appbar).getHeight());
        TextView label = app.publication.details.LocalStoreHubTest.shown(list,
                view -> view instanceof com.evsanor.pressreader.android.v2.thumbnail.view.ThumbnailView).findViewById(R.id.title);
        assertTrue(label.getPaint().measureText("Courier") <= label.getWidth());
    }

    /** A title's covers show their issue's page image, fetched from the service's thumbnail server. */
    @Test
    public void aTitlesCoversShowTheirImages() throws Exception {
        HomeController home = openHub(launched.start());
        android.widget.ImageView cover = app.publication.details.LocalStoreHubTest.shown(home.getView().findViewById(R.id.recycler_view),
                view -> view instanceof com.evsanor.pressreader.android.v2.thumbnail.view.ThumbnailView).findViewById(R.id.thumbnail);
        StandInRule.await(() -> cover.getDrawable() instanceof android.graphics.drawable.BitmapDrawable);
    }

    /**
     * The hub leads with its start layout (the start screen's feed, hub_start_screen): a titled toolbar, the titles' covers,
     * then the online stories under a header that stays below the toolbar once they are scrolled, and hides them.
     */
    @Test
    public void theStartLayoutsStoriesScrollUnderAStickyHeader() throws Exception {
        MainActivity activity = launched.start();
        // the feed the app chooses once (FeedHolder, on its first use) as a fresh start chooses it, with this test's service
        app.feed.FeedHolder.setCurrentFeed(app.feed.FeedHolder.selectFeed());
        HomeController home = tapHome(activity);
        StandInRule.await(() -> home.rssAdapter.getItemCount() > 6 && home.rssAdapter.getItem(3).source instanceof app.feed.item2.ArticleItem);
        assertTrue(home.rssAdapter.getItem(1).source instanceof DataBlockItem);
        TextView title = home.getView().findViewById(R.id.toolbar_title);
        assertTrue(title.isShown() && title.getText().length() > 0);
        View sticky = home.getView().findViewById(R.id.sticky_container);
        assertEquals(View.INVISIBLE, sticky.getVisibility());

        RecyclerView list = home.getView().findViewById(R.id.recycler_view);
        list.scrollBy(0, 2000);
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, sticky.getVisibility());
        // shown below the toolbar, not under it
        int[] header = new int[2];
        sticky.getLocationInWindow(header);
        View appbar = home.getView().findViewById(R.id.appbar);
        int[] bar = new int[2];
        appbar.getLocationInWindow(bar);
        assertTrue(header[1] >= bar[1] + appbar.getHeight());
        // and the stories scroll under it, not through it: it has the screen's background
        android.graphics.drawable.Drawable under = home.getView().findViewById(R.id.sticky_header).getBackground();
        assertTrue(under != null && under.getOpacity() == android.graphics.PixelFormat.OPAQUE);
    }

    /** A title's cover, tapped, opens its issue's order. */
    @Test
    public void aCoversTapOpensItsIssuesOrder() throws Exception {
        MainActivity activity = launched.start();
        HomeController home = openHub(activity);
        RecyclerView list = home.getView().findViewById(R.id.recycler_view);
        StandInRule.await(() -> list.findViewHolderForAdapterPosition(3) != null);
        app.publication.details.LocalStoreHubTest.shown(list.findViewHolderForAdapterPosition(3).itemView,
                view -> view instanceof com.evsanor.pressreader.android.v2.thumbnail.view.ThumbnailView).performClick();
        StandInRule.await(() -> LaunchedApp.top(activity.getRouter()) instanceof OrderController);
        OrderController order = (OrderController) LaunchedApp.top(activity.getRouter());
        assertEquals(((LatestIssueItem) home.rssAdapter.getItem(2).source).cid, order.getArgs().getString("new_order_cid"));
    }

    /** A hub with no titles to list (favorites only, none chosen) offers to choose publications; its button opens the picker. */
    @Test
    public void anEmptyHubOffersToChoosePublications() throws Exception {
        MainActivity activity = launched.start();
        ServiceLocator.getInstance().getAppSettings().getOnboardingSettings().setFavoritesOnly(true);
        HomeController home = tapHome(activity);
        StandInRule.await(() -> home.onboardingContainer.getVisibility() == View.VISIBLE);
        // its text reads on the panel's background
        int panel = ((android.graphics.drawable.GradientDrawable) home.onboardingContainer.getBackground()).getColor().getDefaultColor();
        TextView text = (TextView) app.publication.details.LocalStoreHubTest.shown(home.onboardingContainer,
                view -> view instanceof TextView && !(view instanceof android.widget.Button));
        assertTrue(androidx.core.graphics.ColorUtils.calculateContrast(text.getCurrentTextColor(), panel) >= 4.5);
        home.onboardingContainer.findViewById(R.id.choose_publication).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(LaunchedApp.signUpShown((com.evsanor.pressreader.android.oem.Main) activity));
    }

    /** A title's label opens its latest issue's order screen, which shows the issue's cover. */
    @Test
    public void titleLabelOpensItsLatestIssueOrder() throws Exception {
        MainActivity activity = launched.start();
        HomeController home = openHub(activity);
        RecyclerView list = home.getView().findViewById(R.id.recycler_view);
        StandInRule.await(() -> list.findViewHolderForAdapterPosition(0) != null);
        ((SectionHeaderHolder) list.findViewHolderForAdapterPosition(0)).getLabelView().performClick();
        ShadowLooper.idleMainLooper();
        OrderController order = (OrderController) LaunchedApp.top(activity.getRouter());
        assertEquals(((LatestIssueItem) home.rssAdapter.getItem(0).source).cid, order.getArgs().getString("new_order_cid"));
        android.widget.ImageView cover = order.getView().findViewById(R.id.thumbnailView).findViewById(R.id.thumbnail);
        StandInRule.await(() -> cover.getDrawable() instanceof android.graphics.drawable.BitmapDrawable && cover.isShown() && cover.getWidth() > 100);
    }
}
