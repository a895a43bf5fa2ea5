package app.ui.filter;

import a1.h;
import a1.u.c.i;

import android.view.View;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

import java.util.List;

import app.book.model.BookGenre;

/**
 * Popup filter request for book genres; each pair holds a genre and its boolean flag.
 */
public final class GenreFilter extends PopupFilter {
    public final View anchor;
    public final List<h<BookGenre, Boolean>> genres;
    public final NewspaperFilter filter;

    public GenreFilter(NewspaperFilter filter, List<h<BookGenre, Boolean>> genres, View anchor) {
        super();
        i.e(filter, "filter");
        i.e(genres, "genres");
        i.e(anchor, "anchor");
        this.filter = filter;
        this.genres = genres;
        this.anchor = anchor;
    }
}
