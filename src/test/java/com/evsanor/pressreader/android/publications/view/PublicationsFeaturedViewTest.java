/*
 * Checks that a PublicationsFeaturedView bound with two publication items in Featured mode shows
 * them through a FeaturedCellAdapter, with one child per item. Its cells are ThumbnailViews with
 * the control panel hidden. ServiceLocator.create runs before the view is built. The view is then
 * measured at an exact 1080-pixel width, laid out, and the main looper idled before the recycler's
 * children are counted.
 */
package com.evsanor.pressreader.android.publications.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.publications.model.HubItem;
import com.evsanor.pressreader.android.publications.model.HubItemView;
import com.evsanor.pressreader.android.v2.thumbnail.view.ThumbnailView;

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
import app.localstore.hub.FeaturedCellAdapter;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PublicationsFeaturedViewTest {

    @Test
    public void theFeaturedRowShowsItsPublicationsInCellsWithoutTheControlPanel() {
        ServiceLocator.create(RuntimeEnvironment.getApplication(), new FrameworkHolder(new EmptyAdSlot()));
        PublicationsFeaturedView view = new PublicationsFeaturedView(RuntimeEnvironment.getApplication(), null);
        List<HubItemView<?>> items = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            // Both items carry the same empty Publication and flags; only their count is asserted.
            items.add(new HubItemView.Publication(new HubItem.Newspaper(new Publication(), true, false, false, true, false, false)));
        }

        view.bindNewspapers(items, "", null, NewspaperFilter.Mode.Featured);
        // AT_MOST 1920 lets the row choose its own height up to that limit, and the recycler
        // creates child views only once it is measured and laid out.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 1080, 1920);
        // Runs work posted to the main looper during binding and layout, so the child count
        // reflects the bound items.
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView recycler = view.itemsRecycler;
        assertTrue(recycler.getAdapter() instanceof FeaturedCellAdapter);
        assertEquals(2, recycler.getChildCount());
        assertFalse(((ThumbnailView) recycler.getChildAt(0)).getShowControlPanel());
    }
}
