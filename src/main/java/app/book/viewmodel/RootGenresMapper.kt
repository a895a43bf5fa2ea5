package app.book.viewmodel

import app.book.model.BookGenre
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

/** Only root genres with an id can have their sub-genres looked up; others are dropped. */
object RootGenresMapper : Function<BookGenre, ObservableSource<BookGenre>> {
    override fun apply(genre: BookGenre): ObservableSource<BookGenre> =
        if (genre.id != null) Observable.just(genre) else Observable.empty()
}
