/*
 * Binds CategoryAdapter and GenreAdapter rows under a plain FrameLayout and checks what they show
 * and what they report. A category row shows its name and count. A tap passes the very Category
 * and NewspaperFilter objects to the listener. A genre row flagged true is all caps at alpha 0.6.
 * Rebinding the same holder to an unflagged genre restores normal case and full alpha.
 */
package app.localstore.hub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.publications.model.HubItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.book.model.BookGenre;
import app.catalog.sync.Category;
import kotlin.Pair;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocalStoreAdaptersTest {

    @Test
    public void categoryRowShowsNameAndCountAndTapReportsCategoryWithFilter() {
        Category category = new Category("7", "Sports");
        // The count 12 is shown as the text 12.
        category.count = 12;
        NewspaperFilter filter = new NewspaperFilter(NewspaperFilter.Mode.All);
        CategoryAdapter adapter = new CategoryAdapter(Collections.singletonList(new HubItem.Category(category)), filter);
        List<Object> taps = new ArrayList<>();
        // Records both arguments in order so the test can check identity, not just equality.
        adapter.listener = (tapped, tappedFilter) -> {
            taps.add(tapped);
            taps.add(tappedFilter);
        };

        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        CategoryAdapter.CategoryViewHolder holder = (CategoryAdapter.CategoryViewHolder) adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(holder, 0);
        assertEquals("Sports", holder.title.getText().toString());
        assertEquals("12", holder.count.getText().toString());

        // performClick runs the row's click listener, which calls the adapter's listener.
        holder.itemView.performClick();
        assertSame(category, taps.get(0));
        assertSame(filter, taps.get(1));
    }

    @Test
    public void flaggedGenreRowIsCapitalisedAndDimmedAndRecycledRowIsReset() {
        // Each genre is paired with its flag: true at position 0 and false at position 1.
        GenreAdapter adapter = new GenreAdapter(List.of(new Pair<>(new BookGenre(), true), new Pair<>(new BookGenre(), false)),
                new NewspaperFilter(NewspaperFilter.Mode.All));
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        GenreAdapter.GenreViewHolder genreHolder = (GenreAdapter.GenreViewHolder) holder;

        adapter.onBindViewHolder(holder, 0);
        assertTrue(genreHolder.title.isAllCaps());
        assertEquals(0.6f, genreHolder.title.getAlpha(), 0.001f);

        // Rebinding the same holder to the unflagged genre must reset caps and alpha, or a
        // recycled row would keep the dimmed look.
        adapter.onBindViewHolder(holder, 1);
        assertEquals(false, genreHolder.title.isAllCaps());
        assertEquals(1f, genreHolder.title.getAlpha(), 0.001f);
    }
}
