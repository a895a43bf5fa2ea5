/*
 * Robolectric tests of two My Library views, each built against a plain FrameLayout parent. The
 * filter panel test lays out its RecyclerView by hand so rows exist, then clicks the third row. It
 * expects that row's index in default shared preferences and the panel hidden. The downloads test
 * checks the grid layout manager's span count and the list's decoration count.
 */
package com.evsanor.pressreader.android.mylibrary;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.evsanor.stlouis.android.hc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.mylibrary.FilterSelectionListener;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownloadedFilterPanelViewTest {

    @Test
    public void choosingAFilterKeepsItAndClosesThePanel() {
        Context context = RuntimeEnvironment.getApplication();
        DownloadedFilterPanelView panel = new DownloadedFilterPanelView(context, new FrameLayout(context));
        RecyclerView list = panel.findViewById(R.id.recycler_view);
        // A RecyclerView creates no child views until it is measured and laid out; without these
        // two calls getChildAt(2) would return null.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);

        list.getChildAt(2).performClick();

        // The saved value is the index 2 of the clicked row; the default of -1 makes a missing key
        // fail.
        assertEquals(2, PreferenceManager.getDefaultSharedPreferences(context).getInt(FilterSelectionListener.KEY_FILTER, -1));
        assertEquals(View.GONE, panel.getVisibility());
    }

    @Test
    public void downloadsShowInAGridOfTheConfiguredColumns() {
        Context context = RuntimeEnvironment.getApplication();
        DownloadedView view = new DownloadedView(context, new FrameLayout(context));
        RecyclerView list = view.findViewById(R.id.downloads_recycler_view);

        // Three columns are expected from the configuration in use, with exactly one item
        // decoration on the list.
        assertEquals(3, ((androidx.recyclerview.widget.GridLayoutManager) list.getLayoutManager()).getSpanCount());
        assertEquals(1, list.getItemDecorationCount());
    }
}
