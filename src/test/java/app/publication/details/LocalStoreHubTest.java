package app.publication.details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bluelinelabs.conductor.Router;
import com.evsanor.pressreader.android.publications.model.HubItem;
import com.evsanor.pressreader.android.publications.model.HubItemView;
import com.evsanor.pressreader.android.v2.thumbnail.view.ThumbnailView;
import com.evsanor.stlouis.android.hc.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import app.core.dialogs.ViewState;
import app.home.OrderController;
import app.di.ServiceLocator;
import app.home.hub.SearchResult2;
import app.localstore.hub.HubAdapter;
import app.reader.common.core.activity.MainActivity;
import app.shared.android.core.filters.TopLevelFilter;
import app.standin.LaunchedApp;
import app.standin.StandInRule;

/**
 * The local store as the program joins it: after the launcher's start, the navigation bar's catalog tab puts
 * LocalStoreHubController on the page router, its hub lists the stand-in's catalogue in sections, and the hub's
 * taps (UiFlags) open a section's grid or a top-level filter's list inside the local store.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalStoreHubTest {
    @Rule public LaunchedApp launched = new LaunchedApp();

    /** The launcher's start, then the catalog tab: the hub once its sections are shown. */
    private LocalStoreHubController openLocalStore() throws Exception {
        MainActivity activity = launched.start();
        Router router = activity.getRouter();
        ((Activity) activity).findViewById(R.id.tab_local_store).findViewById(R.id.root_view).performClick();
        ShadowLooper.idleMainLooper();
        LocalStoreHubController store = (LocalStoreHubController) LaunchedApp.top(router);
        PublicationsHubViewController hub = (PublicationsHubViewController) LaunchedApp.top(store.stackRouter);
        StandInRule.await(() -> hub.recyclerView != null && hub.recyclerView.getChildCount() > 1);
        return store;
    }

    @Test
    public void theHubListsTheCatalogAndSeeAllOpensTheSectionsGrid() throws Exception {
        LocalStoreHubController store = openLocalStore();
        RecyclerView sections = ((PublicationsHubViewController) LaunchedApp.top(store.stackRouter)).recyclerView;
        String top = sections.getContext().getString(R.string.top_newspapers);
        // the hub's sections come in as their loads end
        StandInRule.await(() -> headerRow(sections, top) >= 0);
        int at = headerRow(sections, top);
        // the app's background threads busy (as under load) while the grid opens and the reader types
        java.util.concurrent.CountDownLatch busy = new java.util.concurrent.CountDownLatch(1);
        for (int i = 0; i < 2 * Runtime.getRuntime().availableProcessors(); i++) {
            io.reactivex.schedulers.Schedulers.computation().scheduleDirect(() -> {
                try {
                    busy.await(10, java.util.concurrent.TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            });
        }
        bound(sections, at).itemView.findViewById(R.id.see_all).performClick();
        ShadowLooper.idleMainLooper();

        // the section's publications are searched as the reader types
        PublicationsSearchController grid = (PublicationsSearchController) LaunchedApp.top(store.stackRouter);
        EditText field = grid.getView().findViewById(R.id.search_view);
        field.setText("Ledger");
        busy.countDown();
        // the typed text is dark on the field's white (search_white_bg)
        assertTrue(android.graphics.Color.luminance(field.getCurrentTextColor()) < 0.5f);
        StandInRule.await(() -> grid.viewModel.getSearchResults().getValue() instanceof ViewState.Success);
        List<HubItemView<?>> found = ((ViewState.Success<SearchResult2>) grid.viewModel.getSearchResults().getValue()).getValue().newspapers;
        assertEquals(1, found.size());
        assertEquals("1001", ((HubItem.Newspaper) found.get(0).firstItem()).getNewspaper().getCid());
    }

    /** The service's own catalogue view (get-catalogue-view, on: custom_catalog): the hub has a row of each of its sections' titles. */
    @Test
    public void theHubShowsTheServicesOwnSections() throws Exception {
        RecyclerView sections = ((PublicationsHubViewController) LaunchedApp.top(openLocalStore().stackRouter)).recyclerView;
        List<String> cids = new java.util.ArrayList<>();
        StandInRule.await(() -> {
            List<HubItemView<?>> rows = ((HubAdapter) sections.getAdapter()).getCurrentList();
            int at = headerRow(sections, "Local today");
            cids.clear();
            for (Object item : at >= 0 && at + 1 < rows.size() ? rows.get(at + 1).getItems() : List.of()) {
                cids.add(((HubItem.Newspaper) item).getNewspaper().getCid());
            }
            return !cids.isEmpty();
        });
        assertEquals(List.of("1002", "2001"), cids);
    }

    @Test
    public void aSearchWithNoMatchSaysThatNothingMatched() throws Exception {
        LocalStoreHubController store = openLocalStore();
        RecyclerView sections = ((PublicationsHubViewController) LaunchedApp.top(store.stackRouter)).recyclerView;
        String top = sections.getContext().getString(R.string.top_newspapers);
        StandInRule.await(() -> headerRow(sections, top) >= 0);
        bound(sections, headerRow(sections, top)).itemView.findViewById(R.id.see_all).performClick();
        ShadowLooper.idleMainLooper();

        PublicationsSearchController grid = (PublicationsSearchController) LaunchedApp.top(store.stackRouter);
        ((EditText) grid.getView().findViewById(R.id.search_view)).setText("Zebra");
        TextView status = grid.getView().findViewById(R.id.loading_status_view_text);
        StandInRule.await(() -> status.isShown() && status.getText().toString().startsWith("No publications match"));
        assertEquals("No publications match \u201cZebra\u201d.", status.getText().toString());
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void aTopLevelFilterOpensTheListOfItsPublications() throws Exception {
        LocalStoreHubController store = openLocalStore();
        RecyclerView sections = ((PublicationsHubViewController) LaunchedApp.top(store.stackRouter)).recyclerView;
        HubAdapter hubAdapter = (HubAdapter) sections.getAdapter();
        StandInRule.await(() -> hubAdapter.getCurrentList().stream().anyMatch(row -> row instanceof HubItemView.Filters));
        List<HubItemView<?>> rows = hubAdapter.getCurrentList();
        int at = 0;
        while (!(rows.get(at) instanceof HubItemView.Filters)) {
            at++;
        }
        TopLevelFilter newspapers = ((HubItem.Filter) rows.get(at).firstItem()).getFilter();
        assertEquals("newspapers", newspapers.filter.getId());
        RecyclerView chips = (RecyclerView) bound(sections, at).itemView;
        bound(chips, 0).itemView.performClick();
        ShadowLooper.idleMainLooper();

        PublicationsListController list = (PublicationsListController) LaunchedApp.top(store.stackRouter);
        StandInRule.await(() -> list.listView != null && list.listView.itemsRecycler.getAdapter() != null
                && list.listView.itemsRecycler.getAdapter().getItemCount() > 0);
        ViewState<SearchResult2> results = PublicationsListController.getViewModel(list).getSearchResults().getValue();
        assertEquals(newspapers.count, ((ViewState.Success<SearchResult2>) results).getValue().newspapers.size());
        // each cover dates its title's latest issue (catalog.titlesOnlyEnabled)
        StandInRule.await(() -> list.listView.itemsRecycler.getChildCount() > 0);
        TextView date = list.listView.itemsRecycler.getChildAt(0).findViewById(R.id.date);
        assertTrue(date.isShown());
        assertFalse(date.getText().toString().isEmpty());
        // beside its download button, a cover's title breaks between words and its date stands on one line
        TextView title = list.listView.itemsRecycler.getChildAt(0).findViewById(R.id.title);
        for (int line = 1; line < title.getLineCount(); line++) {
            assertEquals(' ', title.getText().charAt(title.getLayout().getLineStart(line) - 1));
        }
        assertEquals(1, date.getLineCount());
    }

    /** Pulling the hub down reloads the catalogue (ViewStateObserver kind 1 on the loading state): the spinner stops when it is done. */
    @Test
    public void pullingTheHubDownReloadsItAndTheSpinnerStops() throws Exception {
        PublicationsHubViewController hub = (PublicationsHubViewController) LaunchedApp.top(openLocalStore().stackRouter);
        SwipeRefreshLayout swipe = hub.swipeRefresh;
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // as the pull gesture does: the spinner shows, then the listener runs
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();

        StandInRule.await(() -> !swipe.isRefreshing());
        assertFalse(swipe.isRefreshing());
        assertTrue(hub.recyclerView.getChildCount() > 1);
    }

    /** A hub build with the onboarding-finished banner due (ViewStateObserver kind 2 on the banner state) shows it once: its flag is cleared. */
    @Test
    public void theOnboardingFinishedBannerIsShownOnce() throws Exception {
        PublicationsHubViewController hub = (PublicationsHubViewController) LaunchedApp.top(openLocalStore().stackRouter);
        SharedPreferences preferences = ServiceLocator.getInstance().getUserSettings().preferences;
        String due = "need_show_onboarding_finished_bannerDESTINATION_SCREEN_LOCAL_STORE";
        preferences.edit().putBoolean(due, true).apply();

        hub.viewModel.refreshData();
        StandInRule.await(() -> !preferences.getBoolean(due, true));
        assertFalse(preferences.getBoolean(due, true));
    }

    @Test
    public void tappingACoverOpensItsIssuesOrder() throws Exception {
        MainActivity activity = launched.start();
        tapCover(activity, "Morning Ledger");
        OrderController order = (OrderController) LaunchedApp.top(activity.getRouter());
        assertEquals("1001", order.getArgs().getString("new_order_cid"));
    }

    /**
     * A cover in the hub's grid (the categories' rows of the explorer layout) offers to download the title's new issues:
     * Auto-download orders them, then the issue's order opens.
     */
    @Test
    public void aGridCoverOffersToAutoDownloadTheTitlesNewIssues() throws Exception {
        MainActivity activity = launched.start();
        // as an edition with hub_oem_layout and hub_explorer_layout on has it
        ServiceLocator.getInstance().getAppSettings().getAppMode().setOem(true);
        ServiceLocator.getInstance().getAppSettings().getNavigationOptions().setExplorer(true);
        ((Activity) activity).findViewById(R.id.tab_local_store).findViewById(R.id.root_view).performClick();
        ShadowLooper.idleMainLooper();
        LocalStoreHubController store = (LocalStoreHubController) LaunchedApp.top(activity.getRouter());
        java.util.function.Predicate<View> gridCover = view -> view instanceof ThumbnailView && view.getParent().getParent()
                instanceof com.evsanor.pressreader.android.publications.view.PublicationsRowView && "Morning Ledger".contentEquals(((TextView) view.findViewById(R.id.title)).getText());
        View[] cover = {null};
        // the list is scrolled down to the grid, as a user scrolls
        StandInRule.await(() -> {
            RecyclerView sections = ((PublicationsHubViewController) LaunchedApp.top(store.stackRouter)).recyclerView;
            for (int i = 0; sections != null && sections.getAdapter() != null && (cover[0] = shown(sections, gridCover)) == null && i < sections.getAdapter().getItemCount(); i++) {
                app.fragments.webviewer.NewsFeedControllerTest.laidOut(sections, i);
            }
            return cover[0] != null;
        });
        cover[0].performClick();
        ShadowLooper.idleMainLooper();

        androidx.appcompat.app.AlertDialog prompt = (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals(store.getActivity().getString(R.string.auto_download_new_issues_question),
                ((TextView) prompt.findViewById(R.id.alertTitle)).getText().toString());
        prompt.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        StandInRule.await(() -> LaunchedApp.top(activity.getRouter()) instanceof OrderController);
        assertEquals("1001", LaunchedApp.top(activity.getRouter()).getArgs().getString("new_order_cid"));
        assertTrue(app.ixnotor.service.SubscriptionManager.findSubscription("1001", ServiceLocator.getInstance().getServiceManager().getCurrentService()) != null);
    }

    @Test
    public void theFreeTitlesChipListsTheFreeTitlesOnly() throws Exception {
        LocalStoreHubController store = openLocalStore();
        String free = store.getActivity().getString(R.string.free_titles_20char_max);
        View[] chip = {null};
        RecyclerView sections = ((PublicationsHubViewController) LaunchedApp.top(store.stackRouter)).recyclerView;
        // the chips' row is swiped to its end, where the Free titles chip is
        StandInRule.await(() -> {
            RecyclerView row = (RecyclerView) shown(sections, view -> view instanceof com.evsanor.pressreader.android.publications.view.FilterButtonsView);
            for (int i = 0; row == null && i < sections.getAdapter().getItemCount(); i++) {
                app.fragments.webviewer.NewsFeedControllerTest.laidOut(sections, i);
                row = (RecyclerView) shown(sections, view -> view instanceof com.evsanor.pressreader.android.publications.view.FilterButtonsView);
            }
            if (row != null) {
                app.fragments.webviewer.NewsFeedControllerTest.laidOut(row, row.getAdapter().getItemCount() - 1);
            }
            return (chip[0] = shown(sections, view -> view.getParent() instanceof com.evsanor.pressreader.android.publications.view.FilterButtonsView
                    && shown(view, text -> text instanceof TextView && free.contentEquals(((TextView) text).getText())) != null)) != null;
        });
        chip[0].performClick();
        StandInRule.await(() -> LaunchedApp.top(store.stackRouter) instanceof PublicationsListController);

        PublicationsListController list = (PublicationsListController) LaunchedApp.top(store.stackRouter);
        StandInRule.await(() -> PublicationsListController.getViewModel(list).getSearchResults().getValue() instanceof ViewState.Success);
        List<HubItemView<?>> found = ((ViewState.Success<SearchResult2>) PublicationsListController.getViewModel(list).getSearchResults().getValue()).getValue().newspapers;
        assertEquals(1, found.size());
        assertEquals("2001", ((HubItem.Newspaper) found.get(0).firstItem()).getNewspaper().getCid());
    }

    @Test
    public void textTypedInTheHubsSearchFieldIsSearched() throws Exception {
        LocalStoreHubController store = openLocalStore();
        EditText field = store.getView().findViewById(R.id.publications_hub_toolbar).findViewById(R.id.search_view);
        assertTrue(field.isShown());
        field.setText("Courier");
        StandInRule.await(() -> LaunchedApp.top(store.stackRouter) instanceof PublicationsSearchController);

        PublicationsSearchController search = (PublicationsSearchController) LaunchedApp.top(store.stackRouter);
        StandInRule.await(() -> search.viewModel.getSearchResults().getValue() instanceof ViewState.Success);
        List<HubItemView<?>> found = ((ViewState.Success<SearchResult2>) search.viewModel.getSearchResults().getValue()).getValue().newspapers;
        assertEquals(1, found.size());
        assertEquals("1002", ((HubItem.Newspaper) found.get(0).firstItem()).getNewspaper().getCid());
    }

    @Test
    public void theHubsBooksSectionAndItsBooksChipShowTheShelfsBooks() throws Exception {
        LocalStoreHubController store = openLocalStore();
        View hub = store.getView();
        assertTrue(bookShown(hub, "War and Peace"));
        String books = app.catalog.sync.Publication.PublicationType.Book.getLocalizedName();
        View[] chip = {null};
        StandInRule.await(() -> (chip[0] = shown(hub, view -> view.getParent() instanceof com.evsanor.pressreader.android.publications.view.FilterButtonsView
                && shown(view, text -> text instanceof TextView && books.contentEquals(((TextView) text).getText())) != null)) != null);
        Object hubPage = LaunchedApp.top(store.stackRouter);
        chip[0].performClick();
        StandInRule.await(() -> LaunchedApp.top(store.stackRouter) != hubPage);

        assertTrue(bookShown(LaunchedApp.top(store.stackRouter).getView(), "The Warden's Case"));
    }

    /** Whether a book cover with the title comes up under root. */
    private static boolean bookShown(View root, String title) throws Exception {
        return coverShown(root, title) != null;
    }

    /** The cover with the title (under its picture) once it comes up under root. */
    private static View coverShown(View root, String title) throws Exception {
        java.util.function.Predicate<View> cover = view -> view instanceof ThumbnailView && view.findViewById(R.id.title) != null
                && title.contentEquals(((TextView) view.findViewById(R.id.title)).getText());
        // the list is scrolled through, each row laid out, as a user scrolls down to the section
        StandInRule.await(() -> {
            RecyclerView list = (RecyclerView) shown(root, view -> view instanceof RecyclerView && ((RecyclerView) view).getAdapter() != null
                    && !(view instanceof com.evsanor.pressreader.android.publications.view.FilterButtonsView));
            for (int i = 0; list != null && shown(root, cover) == null && i < list.getAdapter().getItemCount(); i++) {
                app.fragments.webviewer.NewsFeedControllerTest.laidOut(list, i);
            }
            return shown(root, cover) != null;
        });
        return shown(root, cover);
    }

    /**
     * The catalog tab tapped, then the hub's cover of the title, scrolled to: the hub's first screen may hold only its
     * Recommended row, whose covers show no title, above the titled rows.
     */
    public static void tapCover(MainActivity activity, String title) throws Exception {
        ((Activity) activity).findViewById(R.id.tab_local_store).findViewById(R.id.root_view).performClick();
        ShadowLooper.idleMainLooper();
        View cover = coverShown(((Activity) activity).getWindow().getDecorView(), title);
        assertTrue(cover.isShown());
        cover.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The first shown view under root (root itself included) that matches. */
    public static View shown(View root, java.util.function.Predicate<View> matches) {
        if (root.isShown() && matches.test(root)) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = shown(((ViewGroup) root).getChildAt(i), matches);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The list's row at the position, as its adapter binds it. */
    private static RecyclerView.ViewHolder bound(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder;
    }

    /** The row of the section header with the title, or -1 while it is not in the list. */
    private static int headerRow(RecyclerView sections, String title) {
        List<HubItemView<?>> rows = ((HubAdapter) sections.getAdapter()).getCurrentList();
        for (int at = 0; at < rows.size(); at++) {
            if (rows.get(at) instanceof HubItemView.PublicationsHeader
                    && title.equals(((HubItemView.PublicationsHeader) rows.get(at)).getTitle())) {
                return at;
            }
        }
        return -1;
    }
}
