/*
 * PopupFilter variant that holds a NewspaperFilter, a list of genres each paired with a Boolean,
 * and the anchor view. Construction fails on any null argument, the list reference is stored as
 * given, and nothing else is done.
 */
package app.ui.filter;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

import android.view.View;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

import java.util.List;

import app.book.model.BookGenre;

public final class GenreFilter extends PopupFilter {
    public final View anchor;
    public final List<Pair<BookGenre, Boolean>> genres;
    public final NewspaperFilter filter;

    public GenreFilter(NewspaperFilter filter, List<Pair<BookGenre, Boolean>> genres, View anchor) {
        super();
        Intrinsics.checkNotNullParameter(filter, "filter");
        Intrinsics.checkNotNullParameter(genres, "genres");
        Intrinsics.checkNotNullParameter(anchor, "anchor");
        this.filter = filter;
        this.genres = genres;
        this.anchor = anchor;
    }
}
