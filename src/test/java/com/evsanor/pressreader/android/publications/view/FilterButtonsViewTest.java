/*
 * Checks the hub's filter chip row. A FilterButtonsView given two top-level filters binds chips
 * through its adapter, and its FilterItemClickListener turns a tap into values set on a LiveData
 * that it gets from a supplier. A plain filter's chip sets its NewspaperFilter wrapped in a
 * PlainFilter, while the countries entry sets a CountryFilter carrying the country list. Each tap
 * is followed by a null. The LiveData subclass records every set value, so the short-lived values
 * can be asserted after the state is back to null.
 */
package com.evsanor.pressreader.android.publications.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.publications.model.HubItem;
import com.evsanor.stlouis.android.hc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.catalog.sync.CountryItem;
import app.shared.android.core.filters.TopLevelFilter;
import app.ui.filter.CountryFilter;
import app.ui.filter.PlainFilter;
import app.ui.filter.PopupFilter;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FilterButtonsViewTest {

    /**
     * Every value passed to setValue, in order, including the nulls that then overwrite the chosen
     * filter.
     */
    private final List<PopupFilter> posted = new ArrayList<>();
    private final MutableLiveData<PopupFilter> state = new MutableLiveData<PopupFilter>() {
        @Override
        public void setValue(PopupFilter value) {
            posted.add(value);
            super.setValue(value);
        }
    };

    /**
     * Creates and binds a holder outside the recycler's own layout, with a throwaway FrameLayout
     * parent and view type 0, so a chip can be read and clicked without the RecyclerView laying
     * out children.
     */
    private RecyclerView.ViewHolder chip(FilterButtonsView view, int position) {
        RecyclerView.Adapter adapter = view.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(new FrameLayout(view.getContext()), 0);
        adapter.bindViewHolder(holder, position);
        return holder;
    }

    @Test
    public void tappingAChipPostsItsFilterOnceOrTheCountriesPopup() {
        Context context = RuntimeEnvironment.getApplication();
        NewspaperFilter root = new NewspaperFilter(NewspaperFilter.Mode.All);
        TopLevelFilter newspapers = new TopLevelFilter(1, "Newspapers");
        newspapers.filter = new NewspaperFilter(NewspaperFilter.Mode.All);
        TopLevelFilter countries = new TopLevelFilter(6, "Countries");
        List<CountryItem> countryList = Collections.singletonList(new CountryItem(1, "Canada", "ca"));
        FilterButtonsView view = new FilterButtonsView(context, null);
        view.setListener(new FilterItemClickListener(() -> state, root, countryList, Collections.emptyList()));
        view.setFilters(Arrays.asList(new HubItem.Filter(newspapers), new HubItem.Filter(countries)));

        RecyclerView.ViewHolder first = chip(view, 0);
        assertEquals("Newspapers", ((TextView) first.itemView.findViewById(R.id.title)).getText().toString());
        first.itemView.performClick();

        // Two sets for one tap: the chip's filter, then null.
        assertEquals(2, posted.size());
        assertSame(newspapers.filter, ((PlainFilter) posted.get(0)).filter);
        assertNull(posted.get(1));

        chip(view, 1).itemView.performClick();

        // Index 2 is the first value set by the countries tap, and it must carry a list equal to
        // the one given to the listener.
        assertTrue(posted.get(2) instanceof CountryFilter);
        assertEquals(countryList, ((CountryFilter) posted.get(2)).countries);
        // As after the first tap, the last value set is null, so the state ends empty.
        assertNull(state.getValue());
    }
}
