/*
 * Checks that HubAdapter splits a publications grid into rows sized by its width, and that the
 * bound last row is padded with spaces. Seven newspapers at width 1080 come out as rows of 3, 3
 * and 1. The first row is marked as a linked service, given a filter id of linked_service.1. The
 * rows are then bound in a real, measured RecyclerView.
 */
package app.localstore.hub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.publications.model.HubItem;
import com.evsanor.pressreader.android.publications.model.HubItemView;
import com.evsanor.pressreader.android.publications.view.PublicationsRowView;
import com.evsanor.pressreader.android.v2.thumbnail.view.ThumbnailView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.ads.slot.EmptyAdSlot;
import app.catalog.sync.Publication;
import app.di.FrameworkHolder;
import app.di.ServiceLocator;
import app.home.hub.HubView;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HubAdapterTest {

    @Test
    public void aGridOfTheHubIsShownInRowsOfTheColumnCount() {
        Context context = RuntimeEnvironment.getApplication();
        // The app-wide locator is set up before the adapter or any of its views is built.
        ServiceLocator.create(context, new FrameworkHolder(new EmptyAdSlot()));
        // A dynamic proxy implements HubView with every call returning null, so the adapter's
        // calls back to the view do nothing.
        HubView hubView = (HubView) Proxy.newProxyInstance(HubView.class.getClassLoader(), new Class<?>[]{HubView.class}, (proxy, method, args) -> null);
        // A bare LifecycleOwner whose registry is never moved past its initial state.
        LifecycleOwner owner = new LifecycleOwner() {
            final LifecycleRegistry lifecycle = new LifecycleRegistry(this);

            @Override
            public LifecycleRegistry getLifecycle() {
                return lifecycle;
            }
        };
        HubAdapter adapter = new HubAdapter(hubView, owner);
        List<HubItem.Newspaper> newspapers = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            newspapers.add(new HubItem.Newspaper(new Publication(), true));
        }
        NewspaperFilter filter = new NewspaperFilter(NewspaperFilter.Mode.All);
        filter.setId("linked_service.1");

        // The width is set before the items are submitted, and the split into rows matches that
        // width.
        adapter.setWidth(1080);
        adapter.submitItems(Collections.singletonList(new HubItemView.PublicationsGrid(newspapers, false, filter)), context);
        // getCurrentList holds the rows, not the one grid item that was submitted.
        List<HubItemView<?>> rows = adapter.getCurrentList();
        assertEquals(3, rows.size());
        assertEquals(3, rows.get(1).getItems().size());
        assertEquals(1, rows.get(2).getItems().size());
        assertTrue(((HubItemView.PublicationsRow) rows.get(0)).isLinkedService());

        // The rows are bound through a real RecyclerView, measured and laid out at exactly 1080 by
        // 1920.
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(adapter);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // Idling the main looper runs the pending list updates before the children are read.
        shadowOf(Looper.getMainLooper()).idle();
        // The third child is the last row: one thumbnail plus two spaces fill it to the width of
        // the full rows.
        PublicationsRowView lastRow = (PublicationsRowView) list.getChildAt(2);
        assertEquals(1, lastRow.thumbnailCount);
        assertEquals(2, lastRow.spaceCount);
        assertTrue(((android.view.ViewGroup) lastRow.getChildAt(0)).getChildAt(0) instanceof ThumbnailView);
    }
}
