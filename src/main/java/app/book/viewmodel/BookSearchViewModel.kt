package app.book.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.paging.PagedList
import app.book.model.Book
import app.book.model.BookGenre
import app.core.dialogs.ViewState
import io.reactivex.disposables.CompositeDisposable

/**
 * What the books screen binds to: the book pages, the genre filters with their selection, the
 * loading state and navigation events.
 */
interface BookSearchViewModel {
    val subscription: CompositeDisposable
    val bookPages: LiveData<PagedList<Book>>
    val genres: LiveData<List<Pair<BookGenre, Boolean>>>
    val events: MutableLiveData<BookSearchViewModel>
    val progress: LiveData<ViewState<Void>>
    /** The text the books are listed for; an empty one lists them all. */
    val query: MutableLiveData<String>

    /** Asks the book list to reload: the view model is posted to it (events). */
    val refreshRequest: MutableLiveData<BookSearchViewModel>
        get() = events

    /** Loads the genre filters; meanwhile all the books are listed. */
    fun load()

    /** Searches the books for the text; empty text lists them all. */
    fun setQuery(query: String)
}
