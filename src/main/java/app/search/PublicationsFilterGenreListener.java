/*
 * Passes a genre click from a GenreAdapter to the filter view's current FilterListener through its
 * onLanguageSelected method, with the genre and filter unchanged.
 */
package app.search;

import app.localstore.hub.GenreAdapter;
import app.book.model.BookGenre;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.publications.view.PublicationsFilterView;

public final class PublicationsFilterGenreListener implements GenreAdapter.GenreListener {
    public final PublicationsFilterView view;

    public PublicationsFilterGenreListener(PublicationsFilterView publicationsFilterView) {
        this.view = publicationsFilterView;
    }

    @Override // app.localstore.hub.GenreAdapter.GenreListener
    public void onGenreClick(BookGenre bookGenre, NewspaperFilter newspaperFilter) {
        // A null genre or filter throws here, so the listener is never called with nulls.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(bookGenre, "genre");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(newspaperFilter, "filter");
        // The listener is read on each click. When the view has none, nothing happens.
        PublicationsFilterView.FilterListener listener = this.view.getListener();
        if (listener != null) {
            listener.onLanguageSelected(bookGenre, newspaperFilter);
        }
    }
}
