/*
 * Supplies a paging source that fetches "v1/books" from the book service one page at a time, with
 * the query and the genre as optional filters. Each fetch posts Loading, then Idle, on the shared
 * status, or a Failure built from the connection error text. Subscriptions go into the caller's
 * disposables. Pages are numbered from 1, and paging ends when a page returns fewer items than
 * were requested.
 */
package app.book.model

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource
import androidx.paging.PageKeyedDataSource
import app.account.rpc.BookService
import app.account.rpc.JsonRequest
import app.account.rpc.MoshiHolder
import app.article.share.LibraryHelper
import app.core.dialogs.ViewState
import app.di.ServiceLocator
import com.squareup.moshi.Types
import io.reactivex.disposables.CompositeDisposable

/**
 * Pages of the book server's search for a query, within a genre when one is given. An empty query
 * lists every book, or none in empty-query mode. Each load shows as Loading on the status, then
 * Idle, or a retryable Failure.
 */
class BookSearchDataSourceFactory(
    private val query: String,
    private val genreId: Int?,
    private val disposables: CompositeDisposable,
    private val application: Application,
    private val status: MutableLiveData<ViewState<Void>>,
    private val emptyQueryMode: Boolean
) : DataSource.Factory<Int, Book>() {

    override fun create(): DataSource<Int, Book> = Source()

    private inner class Source : PageKeyedDataSource<Int, Book>() {
        private var loadSize = 0

        override fun loadInitial(params: LoadInitialParams<Int>, callback: LoadInitialCallback<Int, Book>) {
            if (query.isEmpty() && emptyQueryMode) {
                callback.onResult(emptyList(), null, null)
                return
            }
            // The first requested size is kept for later pages so that the end test always
            // compares with it. Example: with 30 requested, a full page 1 gives key 2, and 12
            // items give null, which ends paging.
            loadSize = params.requestedLoadSize
            load(1, loadSize) { callback.onResult(it, null, if (it.size < loadSize) null else 2) }
        }

        override fun loadAfter(params: LoadParams<Int>, callback: LoadCallback<Int, Book>) {
            load(params.key, loadSize) { callback.onResult(it, if (it.size < loadSize) null else params.key + 1) }
        }

        // Keys only move forward from page 1, so there is nothing before a page.
        override fun loadBefore(params: LoadParams<Int>, callback: LoadCallback<Int, Book>) {}

        private fun load(page: Int, size: Int, onResult: (List<Book>) -> Unit) {
            val service = ServiceLocator.getInstance().getServiceManager().getBookService()
            // With no book service the page is empty, which also ends paging because 0 is below
            // loadSize, and no status is posted.
            if (service == null) {
                onResult(emptyList())
                return
            }
            status.postValue(ViewState.Loading())
            val request = JsonRequest(BookService.baseUrl, service, "v1/books")
            if (query.isNotEmpty()) request.addParam("q", query)
            genreId?.let { request.addParam("genre", it.toString()) }
            request.addParam("page", page.toString())
            request.addParam("limit", size.toString())
            disposables.add(request.get().map { json ->
                val items = json.asJsonObject.get("items")?.toString() ?: "[]"
                MoshiHolder.moshi.adapter<List<Book>>(Types.newParameterizedType(List::class.java, Book::class.java)).fromJson(items).orEmpty()
            }.subscribe({
                onResult(it)
                status.postValue(ViewState.Idle())
            }, {
                status.postValue(ViewState.Failure(LibraryHelper.getConnectionErrorString(application), true))
            }))
        }
    }
}
