/*
 * Click listener for one genre row. It looks up the adapter's current listener through the holder
 * and passes it the genre (the pair's first value) and the adapter's filter. The pair's boolean
 * flag is not passed on.
 */
package app.localstore.hub;

import android.view.View;

import app.book.model.BookGenre;
import kotlin.Pair;

public final class GenreClickHandler implements View.OnClickListener {
    public final Pair<BookGenre, Boolean> genre;
    public final GenreAdapter.GenreViewHolder holder;

    public GenreClickHandler(GenreAdapter.GenreViewHolder holder, Pair<BookGenre, Boolean> pair) {
        this.holder = holder;
        this.genre = pair;
    }

    @Override
    public final void onClick(View view) {
        GenreAdapter genreAdapter = this.holder.adapter;
        GenreAdapter.GenreListener genreListener = genreAdapter.listener;
        if (genreListener != null) {
            genreListener.onGenreClick(this.genre.getFirst(), genreAdapter.filter);
        }
    }
}
