package app.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.pressreader.android.publications.model.HubItem;
import com.evsanor.pressreader.android.publications.model.HubItemView;
import com.evsanor.stlouis.android.hc.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import app.core.dialogs.ViewState;
import app.home.hub.SearchResult2;
import app.localstore.hub.CategoryAdapter;
import app.localstore.hub.HubAdapter;
import app.localstore.hub.LanguageAdapter;
import app.publication.details.LocalStoreHubController;
import app.publication.details.PublicationsHubViewController;
import app.publication.details.PublicationsListController;
import app.reader.common.core.activity.MainActivity;
import app.standin.LaunchedApp;
import app.standin.StandInRule;

/**
 * A publications list's filter buttons as the program joins them: the local store's newspapers list (its hub's
 * first filter chip) shows a languages button for the catalogue's two languages; the button asks for its list on the
 * screen's state (FilterClickListener), the filter panel shows the languages (LanguageAdapter), and a pick
 * (PublicationsFilterLanguageListener) opens the list of that language's titles; the categories button alike. Each row counts its titles.
 */
@RunWith(RobolectricTestRunner.class)
public class PublicationsFilterPanelTest {
    @Rule public LaunchedApp launched = new LaunchedApp();
    private LocalStoreHubController store;
    private MainActivity activity;

    @Test
    public void aLanguagePickedOnTheFilterPanelListsThatLanguagesTitles() throws Exception {
        PublicationsListController list = openNewspapers();
        list.getToolbarView().languagesButton.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, list.getFilterPanel().getVisibility());
        // drawn over the list's toolbar (the app bar, raised, hid the panel's rows under it)
        assertTrue(list.getFilterPanel().getZ() > list.getToolbarView().getZ());
        RecyclerView languages = list.getFilterPanel().findViewById(R.id.publications_filter_items_view);
        assertEquals(2, languages.getAdapter().getItemCount());
        RecyclerView.ViewHolder french = bound(languages, 1);
        assertEquals("French", ((TextView) ((LanguageAdapter.LanguageViewHolder) french).title).getText().toString());
        // each language's row counts its titles
        assertEquals("1", ((LanguageAdapter.LanguageViewHolder) french).count.getText().toString());
        assertEquals("2", ((LanguageAdapter.LanguageViewHolder) bound(languages, 0)).count.getText().toString());
        french.itemView.performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(View.GONE, list.getFilterPanel().getVisibility());
        assertEquals(List.of("2001"), titlesOfTheNextList(list));
    }

    /** The countries button (CountryFilter): the panel lists the catalogue's countries (CountryAdapter), a pick narrows to it. */
    @Test
    public void aCountryPickedOnTheFilterPanelListsItsTitles() throws Exception {
        PublicationsListController list = openNewspapers();
        list.getToolbarView().countriesButton.performClick();
        ShadowLooper.idleMainLooper();
        RecyclerView countries = list.getFilterPanel().findViewById(R.id.publications_filter_items_view);
        assertEquals(3, countries.getAdapter().getItemCount());
        RecyclerView.ViewHolder france = bound(countries, 0);
        assertEquals("France", ((TextView) france.itemView.findViewById(R.id.title)).getText().toString());
        france.itemView.performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(List.of("2001"), titlesOfTheNextList(list));
    }

    /** The regions button (the lists' own categories, HubCategoryGroupFilter): the panel lists the catalogue's regions, a pick narrows to it. */
    @Test
    public void aRegionPickedOnTheFilterPanelListsItsTitles() throws Exception {
        PublicationsListController list = openNewspapers();
        list.getToolbarView().customCategoriesButton.performClick();
        ShadowLooper.idleMainLooper();
        RecyclerView regions = list.getFilterPanel().findViewById(R.id.publications_filter_items_view);
        assertEquals(3, regions.getAdapter().getItemCount());
        RecyclerView.ViewHolder england = bound(regions, 0);
        assertEquals("England", ((TextView) england.itemView.findViewById(R.id.title)).getText().toString());
        england.itemView.performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(List.of("1002"), titlesOfTheNextList(list));
    }

    /** The categories button (HubCategoryFilter): the panel lists the categories (CategoryAdapter), a pick narrows to it. */
    @Test
    public void aCategoryPickedOnTheFilterPanelListsItsTitles() throws Exception {
        PublicationsListController list = openNewspapers();
        list.getToolbarView().categoriesButton.performClick();
        ShadowLooper.idleMainLooper();
        RecyclerView categories = list.getFilterPanel().findViewById(R.id.publications_filter_items_view);
        CategoryAdapter adapter = (CategoryAdapter) categories.getAdapter();
        int local = 0;
        while (!"local".equalsIgnoreCase(adapter.categories.get(local).getCategory().name)) {
            local++;
        }
        RecyclerView.ViewHolder localRow = bound(categories, local);
        // the category's row counts its titles
        assertEquals("2", ((CategoryAdapter.CategoryViewHolder) localRow).count.getText().toString());
        localRow.itemView.performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(List.of("1002", "2001"), titlesOfTheNextList(list));
    }

    /** The list's banner (its toolbar's web view) loads the web content of the screen it was opened from. */
    @Test
    public void theListsBannerLoadsItsScreensWebContent() throws Exception {
        PublicationsListController list = openNewspapers();

        String banner = org.robolectric.Shadows.shadowOf(list.getToolbarView().webViewBanner).getLastLoadedUrl();
        assertTrue(banner, banner.contains("/apphtml/htmlview/explore/"));
    }

    /** The list of a chip tapped after two other chips' lists were opened and left with back shows its filter buttons too. */
    @Test
    public void theFilterButtonsShowOnAListOpenedAfterTwoOtherChips() throws Exception {
        RecyclerView chips = openStore();
        for (int other : new int[] {1, 2}) {
            PublicationsListController shown = tapChip(chips, other);
            ((Activity) activity).onBackPressed();
            ShadowLooper.idleMainLooper();
            assertNotSame(shown, LaunchedApp.top(store.stackRouter));
        }
        PublicationsListController list = tapChip(chips, 0);
        StandInRule.await(() -> list.getToolbarView().languagesButton.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, list.getToolbarView().languagesButton.getVisibility());
        assertEquals(View.VISIBLE, list.getToolbarView().categoriesButton.getVisibility());
    }

    /** On a phone the hub's chips row in its toolbar lies clear of the toolbar's icons, so its "Free titles" chip shows. */
    @Test
    public void onAPhoneTheHubsChipsLieClearOfTheToolbarsIcons() throws Exception {
        openStore();
        com.evsanor.pressreader.android.publications.view.PublicationsToolbar toolbar =
                ((PublicationsHubViewController) LaunchedApp.top(store.stackRouter)).appBar;
        RecyclerView chips = toolbar.topLevelFilters;
        StandInRule.await(() -> chips.isShown() && chips.getChildCount() > 2);

        android.graphics.Rect row = onScreen(chips);
        for (int icon : new int[] {R.id.icon_search, R.id.icon_tools}) {
            View shown = toolbar.findViewById(icon);
            assertTrue(!shown.isShown() || !android.graphics.Rect.intersects(row, onScreen(shown)));
        }
        TextView free = (TextView) chips.getChildAt(2).findViewById(R.id.title);
        assertEquals(free.getContext().getString(R.string.free_titles_20char_max), free.getText().toString());
        assertTrue(onScreen(free).right <= ((Activity) activity).getWindow().getDecorView().getWidth());
    }

    /** On a phone a list's filter buttons, under its fixed title, lie clear of the toolbar's search icon. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void onAPhoneAListsFilterButtonsLieClearOfTheSearchIcon() throws Exception {
        PublicationsListController list = openNewspapers();
        ShadowLooper.idleMainLooper();
        View search = list.getToolbarView().findViewById(R.id.icon_search);
        assertTrue(search.isShown());
        LinearLayout buttons = list.getToolbarView().findViewById(R.id.filters);
        for (int at = 0; at < buttons.getChildCount(); at++) {
            View button = buttons.getChildAt(at);
            assertTrue(!button.isShown() || onScreen(button).top >= onScreen(search).bottom);
        }
    }

    /**
     * The hub's toolbar shows neither a back arrow nor a calendar icon; a chip's list shows its back arrow (a picture,
     * on the screen, clear of the list's title), and a tap on it leads back to the hub.
     */
    @Test
    public void aChipsListsBackArrowLeadsBackToTheHub() throws Exception {
        RecyclerView chips = openStore();
        PublicationsHubViewController hub = (PublicationsHubViewController) LaunchedApp.top(store.stackRouter);
        assertNull(hub.appBar.toolbarTools.getNavigationIcon());
        assertFalse(hub.appBar.findViewById(R.id.icon_tools).isShown());

        PublicationsListController list = tapChip(chips, 0);
        androidx.appcompat.widget.Toolbar tools = list.getToolbarView().toolbarTools;
        assertNotNull(tools.getNavigationIcon());
        View arrow = null;
        for (int at = 0; at < tools.getChildCount(); at++)
            if (tools.getChildAt(at) instanceof android.widget.ImageButton
                    && ((android.widget.ImageButton) tools.getChildAt(at)).getDrawable() == tools.getNavigationIcon()) arrow = tools.getChildAt(at);
        assertTrue(arrow.isShown() && onScreen(arrow).left >= 0 && arrow.getWidth() > 0);
        // clear of the list's title beside it
        View title = list.getToolbarView().findViewById(R.id.publication_toolbar_fixed_title);
        assertTrue(!title.isShown() || onScreen(title).left + title.getPaddingStart() >= onScreen(arrow).right);
        arrow.performClick();
        ShadowLooper.idleMainLooper();
        assertSame(hub, LaunchedApp.top(store.stackRouter));
    }

    /** Where the view lies on the screen. */
    private static android.graphics.Rect onScreen(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return new android.graphics.Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    /** The launcher's start, the local store tab, then its hub's first filter chip: the newspapers list, once its filter buttons are bound. */
    private PublicationsListController openNewspapers() throws Exception {
        PublicationsListController list = tapChip(openStore(), 0);
        StandInRule.await(() -> list.getToolbarView() != null && list.getToolbarView().languagesButton.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, list.getToolbarView().languagesButton.getVisibility());
        return list;
    }

    /** The launcher's start, then the local store tab: its hub's row of filter chips. */
    private RecyclerView openStore() throws Exception {
        activity = launched.start();
        ((Activity) activity).findViewById(R.id.tab_local_store).findViewById(R.id.root_view).performClick();
        ShadowLooper.idleMainLooper();
        store = (LocalStoreHubController) LaunchedApp.top(activity.getRouter());
        RecyclerView sections = ((PublicationsHubViewController) LaunchedApp.top(store.stackRouter)).recyclerView;
        StandInRule.await(() -> sections != null && sections.getAdapter() != null && filtersRow(sections) >= 0);
        return (RecyclerView) bound(sections, filtersRow(sections)).itemView;
    }

    /** The list the hub's chip at the position opens. */
    private PublicationsListController tapChip(RecyclerView chips, int position) {
        bound(chips, position).itemView.performClick();
        ShadowLooper.idleMainLooper();
        return (PublicationsListController) LaunchedApp.top(store.stackRouter);
    }

    /** The cids the list opened over the given one shows, once its search is done. */
    private List<String> titlesOfTheNextList(PublicationsListController shown) throws Exception {
        PublicationsListController picked = (PublicationsListController) LaunchedApp.top(store.stackRouter);
        assertNotSame(shown, picked);
        StandInRule.await(() -> PublicationsListController.getViewModel(picked).getSearchResults().getValue() instanceof ViewState.Success);
        List<String> cids = new ArrayList<>();
        for (HubItemView<?> row : ((ViewState.Success<SearchResult2>) PublicationsListController.getViewModel(picked)
                .getSearchResults().getValue()).getValue().newspapers) {
            cids.add(((HubItem.Newspaper) row.firstItem()).getNewspaper().getCid());
        }
        return cids;
    }

    /** The hub's row of filter chips, or -1 while it is not in the list. */
    private static int filtersRow(RecyclerView sections) {
        List<HubItemView<?>> rows = ((HubAdapter) sections.getAdapter()).getCurrentList();
        for (int at = 0; at < rows.size(); at++) {
            if (rows.get(at) instanceof HubItemView.Filters) {
                return at;
            }
        }
        return -1;
    }

    /** The list's row at the position, as its adapter binds it. */
    private static RecyclerView.ViewHolder bound(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder;
    }
}
