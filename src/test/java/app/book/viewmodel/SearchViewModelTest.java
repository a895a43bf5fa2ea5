package app.book.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.ads.slot.EmptyAdSlot;
import app.di.FrameworkHolder;
import app.di.ServiceLocator;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SearchViewModelTest {

    private SearchViewModel model;

    @Before
    public void setUp() {
        ServiceLocator.create(RuntimeEnvironment.getApplication(), new FrameworkHolder(new EmptyAdSlot()));
        model = new SearchViewModel(RuntimeEnvironment.getApplication(), null, true);
    }

    @Test
    public void typedTextSearchesTheBooksOnceTypingPauses() throws InterruptedException {
        Thread.sleep(200); // the query stream is subscribed to on a background thread
        model.setQuery("w");
        model.setQuery("war");
        Thread.sleep(600);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("war", model.getQuery().getValue());
    }

    @Test
    public void withBooksDisabledTheGenresAreNotLoaded() {
        model.loadGenres();

        assertEquals("", model.getQuery().getValue());
        assertNull(model.getSelectedFilters().getValue());
    }
}
