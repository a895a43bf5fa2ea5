package app.book.viewmodel

import app.book.model.BookGenre
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

/** Emits the genres of a parsed genre list one by one. */
object ListToObservableMapper : Function<List<*>, ObservableSource<BookGenre>> {
    override fun apply(list: List<*>): ObservableSource<BookGenre> = Observable.fromIterable(list.filterIsInstance<BookGenre>())
}
