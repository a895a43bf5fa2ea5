/*
 * Holds one Book for a screen, published through bookData from construction on, and disposes the
 * subscriptions added to disposables when the view model is cleared.
 */
package app.book.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.book.model.Book
import io.reactivex.disposables.CompositeDisposable

class BookViewModel(application: Application, val book: Book) : AndroidViewModel(application) {

    val disposables = CompositeDisposable()

    var bookData = MutableLiveData<Book>()

    init {
        bookData.value = book
    }

    override fun onCleared() {
        disposables.dispose()
    }
}
