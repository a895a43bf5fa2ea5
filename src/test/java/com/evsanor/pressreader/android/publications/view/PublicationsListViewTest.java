/*
 * Checks how a PublicationsListView shows publication items. setNewspapers fills a grid backed by
 * a FilteredCatalog, and setMode(List) swaps in a LinearLayoutManager with a CatalogRowAdapter.
 * Returning to Grid must show a FilteredCatalog with the same items and with dates shown after
 * setHaveIssues(true). A short list, once laid out, must call the load-more listener. Each test
 * creates the ServiceLocator, builds and lays out the view, then lays it out again after setting
 * items so the recycler binds them.
 */
package com.evsanor.pressreader.android.publications.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.publications.model.HubItem;
import com.evsanor.pressreader.android.publications.model.HubItemView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import app.ads.slot.EmptyAdSlot;
import app.catalog.sync.Publication;
import app.di.FrameworkHolder;
import app.di.ServiceLocator;
import app.hub.adapters.CatalogRowAdapter;
import app.localstore.hub.FilteredCatalog;
import app.model.DisplayMode;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PublicationsListViewTest {

    /**
     * Creates the locator before the view, then measures and lays out the empty view once, so
     * setNewspapers acts on a view that already has a size.
     */
    private PublicationsListView laidOut() {
        ServiceLocator.create(RuntimeEnvironment.getApplication(), new FrameworkHolder(new EmptyAdSlot()));
        PublicationsListView view = new PublicationsListView(RuntimeEnvironment.getApplication());
        layout(view);
        return view;
    }

    /**
     * Both dimensions are EXACTLY, so the list always fills the same 1080 by 1920 area; idling the
     * main looper runs what layout posted before any assert.
     */
    private void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Each item wraps a new empty Publication with identical flags, so only the count matters,
     * such as 3 items giving an item count of 3.
     */
    private List<HubItemView<?>> publications(int count) {
        List<HubItemView<?>> items = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            items.add(new HubItemView.Publication(new HubItem.Newspaper(new Publication(), true, false, false, true, false, false)));
        }
        return items;
    }

    @Test
    public void publicationsShowInAGridThatTheListModeTurnsIntoRows() {
        PublicationsListView view = laidOut();

        view.setNewspapers(publications(3), "", NewspaperFilter.Mode.All);
        layout(view);
        RecyclerView recycler = view.itemsRecycler;
        assertTrue(recycler.getAdapter() instanceof FilteredCatalog);
        assertEquals(3, recycler.getAdapter().getItemCount());

        view.setMode(DisplayMode.List);
        assertTrue(recycler.getLayoutManager() instanceof LinearLayoutManager);
        assertTrue(recycler.getAdapter() instanceof CatalogRowAdapter);
    }

    @Test
    public void switchingBackToTheGridKeepsTheItemsAndTheirDates() {
        PublicationsListView view = laidOut();
        view.setHaveIssues(true);
        view.setNewspapers(publications(3), "", NewspaperFilter.Mode.All);
        layout(view);

        view.setMode(DisplayMode.List);
        // After the round trip through List, the grid adapter read back must still hold the 3
        // items and show dates.
        view.setMode(DisplayMode.Grid);
        FilteredCatalog grid = (FilteredCatalog) view.itemsRecycler.getAdapter();
        assertEquals(3, grid.getItemCount());
        assertTrue(grid.getShowDates());
    }

    @Test
    public void aListNearItsEndAsksForMore() {
        PublicationsListView view = laidOut();
        // A one-element array lets the lambda count calls, since a lambda can only capture
        // effectively final locals.
        int[] asked = {0};
        view.setListener(v -> asked[0]++);

        view.setNewspapers(publications(3), "", NewspaperFilter.Mode.All);
        layout(view);

        // With three items laid out the list is at its end, so the listener must have been called;
        // only "at least once" is checked, not an exact count.
        assertTrue(asked[0] > 0);
    }
}
