/*
 * Tests two listener classes that pass picks from the publications filter panel on to a
 * PublicationsFilterView's FilterListener. view() builds a view whose listener records every
 * picked item in chosen and every filter in filters, so each test reads index 0 to see the one
 * forwarded call. The country listener must hand on the same CountryItem and the same filter
 * instance. The rebuild listener's category click must hand on a filter that equals the original,
 * title and sort included, but is a different object.
 */
package app.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import app.book.model.BookGenre;
import app.catalog.sync.Category;
import app.catalog.sync.CountryItem;
import app.catalog.sync.Language;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.publications.model.Region;
import com.evsanor.pressreader.android.publications.view.PublicationsFilterView;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PublicationsFilterListenersTest {

    /**
     * JUnit makes a new instance per test, so both lists start empty in each test and index 0 is
     * that test's only recorded call.
     */
    private final List<Object> chosen = new ArrayList<>();
    private final List<NewspaperFilter> filters = new ArrayList<>();

    private PublicationsFilterView view() {
        PublicationsFilterView view = new PublicationsFilterView(RuntimeEnvironment.getApplication(), null);
        view.setListener(new PublicationsFilterView.FilterListener() {
            @Override public void onCountrySelected(Category category, NewspaperFilter filter) { chosen.add(category); filters.add(filter); }
            @Override public void onRegionSelected(Region region) { chosen.add(region); }
            // Only this callback takes a CountryItem, so the first test's assertSame on the
            // country can be met only through it.
            @Override public void onCitySelected(CountryItem country, NewspaperFilter filter) { chosen.add(country); filters.add(filter); }
            @Override public void onLanguageSelected(BookGenre genre, NewspaperFilter filter) { chosen.add(genre); filters.add(filter); }
            @Override public void onCategorySelected(Language language, NewspaperFilter filter) { chosen.add(language); filters.add(filter); }
            @Override public void onClose() { }
        });
        return view;
    }

    @Test
    public void aChosenCountryReachesTheFilterPanelsListener() {
        // A filter in All mode with nothing else set is enough, since the first test checks
        // identity, not content.
        NewspaperFilter filter = new NewspaperFilter(NewspaperFilter.Mode.All);
        CountryItem country = new CountryItem("ca", "Canada", 3);

        new PublicationsFilterCountryListener(view()).onCountrySelected(country, filter);

        assertSame(country, chosen.get(0));
        assertSame(filter, filters.get(0));
    }

    @Test
    public void aChosenCategoryHandsOnACopyOfTheFilter() {
        NewspaperFilter filter = new NewspaperFilter(NewspaperFilter.Mode.All);
        // Title and sort are set so that equality with the forwarded filter covers more than the
        // default state.
        filter.setTitle("News");
        filter.setSort(NewspaperFilter.SortType.Title);

        new PublicationsFilterRebuildListener(view()).onCategoryClick(new Category("1", "Sport"), filter);

        assertNotSame(filter, filters.get(0));
        // This relies on NewspaperFilter's equals; together with assertNotSame it shows a separate
        // object with the same title, sort and mode.
        assertEquals(filter, filters.get(0));
    }
}
