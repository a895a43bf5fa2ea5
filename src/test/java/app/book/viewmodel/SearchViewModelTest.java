/*
 * Runs SearchViewModel against the signed-in account and the test server's book catalogue. Typed
 * queries produce a paged list of titles. loadGenres produces genres as pairs flagged true for
 * roots and false for sub-genres. With books disabled in the app configuration, neither the query
 * nor the genres change, so the tests that need books turn the flag on before acting.
 */
package app.book.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.paging.PagedList;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.book.model.Book;
import app.book.model.BookGenre;
import app.di.ServiceLocator;
import app.standin.StandInRule;
import kotlin.Pair;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SearchViewModelTest {
    @Rule
    public StandInRule standIn = new StandInRule();

    private SearchViewModel model;

    @Before
    public void setUp() {
        standIn.signIn("ann@example.com");
        model = new SearchViewModel(RuntimeEnvironment.getApplication(), null, true);
    }

    @Test
    public void typedTextSearchesTheBooksOnceTypingPauses() throws InterruptedException {
        ServiceLocator.getInstance().getAppConfiguration().books.enabled = true;
        List<String> titles = new ArrayList<>();
        // Each emission replaces the whole list, so titles holds only the latest result.
        model.getBooks().observeForever(list -> {
            titles.clear();
            for (Book book : (PagedList<Book>) list) {
                titles.add(book.title);
            }
        });
        Thread.sleep(200); // the query stream is subscribed to on a background thread
        // Two quick queries: only the results for "war" should arrive once typing pauses.
        model.setQuery("w");
        model.setQuery("war");
        StandInRule.await(() -> !titles.isEmpty());

        assertEquals("war", model.getQuery().getValue());
        // Order matters: the titles come back in the server's order, and each contains "war" in
        // some word.
        assertEquals(List.of("War and Peace", "The Warden's Case"), titles);
    }

    @Test
    public void genresListEachRootBeforeItsSubGenres() throws InterruptedException {
        ServiceLocator.getInstance().getAppConfiguration().books.enabled = true;
        model.loadGenres();
        // Waits for exactly four entries, so a partial list keeps the loop polling.
        StandInRule.await(() -> model.getSelectedFilters().getValue() != null && model.getSelectedFilters().getValue().size() == 4);

        List<String> names = new ArrayList<>();
        for (Pair<BookGenre, Boolean> genre : model.getSelectedFilters().getValue()) {
            names.add(genre.getFirst().name + (genre.getSecond() ? "" : " (sub)"));
        }
        // Each root is followed by its sub-genres: Fiction and its two, then Science with none.
        assertEquals(List.of("Fiction", "Historical (sub)", "Crime (sub)", "Science"), names);
    }

    @Test
    public void withBooksDisabledTheGenresAreNotLoaded() {
        model.loadGenres();

        // The query starts as the empty string, and nothing loaded leaves the filters null.
        assertEquals("", model.getQuery().getValue());
        assertNull(model.getSelectedFilters().getValue());
    }
}
