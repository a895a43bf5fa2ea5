/*
 * Binds one book parsed from JSON that holds only a title and a code, so it has no cover. The test
 * then checks that the cell shows the title and still has a cover drawable.
 */
package app.book.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.pressreader.android.publications.books.view.BookCell;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;

import app.book.model.Book;
import io.reactivex.disposables.CompositeDisposable;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BookAdapterTest {

    @Test
    public void aBookWithoutCoverShowsItsTitleOverTheBlankCover() {
        // Gson leaves every field absent from the JSON at its default, so the cover fields stay
        // unset.
        Book book = new Gson().fromJson("{\"title\":\"Moby Dick\",\"code\":\"md\"}", Book.class);
        BookAdapter adapter = new BookAdapter(new CompositeDisposable());
        adapter.submitList(Collections.singletonList(book));
        // Idling lets the submitted list take effect before getItemCount and binding.
        ShadowLooper.idleMainLooper();

        // A bare FrameLayout serves as parent and 0 as view type; the holder's view is expected to
        // be a BookCell.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.bindViewHolder(holder, 0);

        BookCell cell = (BookCell) holder.itemView;
        assertEquals(1, adapter.getItemCount());
        assertEquals("Moby Dick", cell.getBookCellTitleView().getText().toString());
        assertNotNull(cell.getBookCellCoverView().getDrawable());
    }
}
