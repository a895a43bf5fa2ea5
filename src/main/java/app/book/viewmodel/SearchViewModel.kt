/*
 * Runs a paged book search with genre filters. Text from setQuery passes through a debounced
 * processor to SearchQueryConsumer, and each new value of query makes switchMap build a fresh
 * paged list from BookSearchDataSourceFactory. load schedules loadGenres on the main thread, which
 * resets query to empty, starting an initial search, and fetches the root genres with their
 * sub-genres for GenreListConsumer. Every subscription goes into disposables, which onCleared
 * disposes.
 */
package app.book.viewmodel

import android.app.Application
import androidx.arch.core.executor.ArchTaskExecutor
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import app.account.rpc.BookService
import app.account.rpc.GenresApi
import app.account.rpc.JsonRequest as JsonRequestHelper
import app.account.rpc.ListParser
import app.book.model.Book
import app.book.model.BookGenre
import app.book.model.BookSearchDataSourceFactory
import app.core.dialogs.ViewState
import app.di.ServiceLocator
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.processors.PublishProcessor
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class SearchViewModel(application: Application, genreId: Int?, emptyQueryMode: Boolean)
    : AndroidViewModel(application), BookSearchViewModel {

    val disposables = CompositeDisposable()
    val status = MutableLiveData<ViewState<Void>>()

    /**
     * These overrides read fields declared further down, which works because a getter runs only
     * when called, after construction has finished.
     */
    override val subscription: CompositeDisposable
        get() = disposables
    override val bookPages: LiveData<PagedList<Book>>
        get() = books
    override val genres: LiveData<List<Pair<BookGenre, Boolean>>>
        get() = selectedFilters
    override val events: MutableLiveData<BookSearchViewModel>
        get() = navigator
    override val progress: LiveData<ViewState<Void>>
        get() = status

    var navigator = MutableLiveData<BookSearchViewModel>()
    override val query = MutableLiveData<String>()
    val selectedFilters = MutableLiveData<List<Pair<BookGenre, Boolean>>>()

    /**
     * Pages hold 20 items and the next page is fetched within 10 items of the loaded edge;
     * placeholders make the list report its full size, with null entries for unloaded rows that
     * BookAdapter binds as empty cells, and the maximum size means no loaded page is dropped.
     */
    val pagedListConfig = PagedList.Config.Builder().
            setPageSize(20).
            setPrefetchDistance(10).
            setEnablePlaceholders(true).
            setInitialLoadSizeHint(20).
            setMaxSize(Integer.MAX_VALUE).
            build()

    val queryProcessor: PublishProcessor<String> = PublishProcessor.create()
    /**
     * switchMap follows only the latest query's LiveData, so an earlier search stops reaching
     * books; a null query searches for the empty string, and status, which progress exposes, is
     * handed to the factory.
     */
    val books: LiveData<PagedList<Book>> = Transformations.switchMap(query) { str ->
        val sourceFactory = BookSearchDataSourceFactory(str ?: "", genreId, disposables, application, status, emptyQueryMode)
        LivePagedListBuilder(sourceFactory, pagedListConfig)
                .setFetchExecutor(ArchTaskExecutor.getIOThreadExecutor()).build()
    }

    init {
        // Only the latest query survives back-pressure, and a query is applied after 300 ms
        // without a newer one, so fast typing triggers one search. The stream listens at once, as the
        // publications search's does.
        disposables.add(queryProcessor
                .onBackpressureLatest()
                .debounce(300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(SearchQueryConsumer(this)))
    }

    /**
     * Only feeds queryProcessor; the search starts once the debounced value reaches
     * SearchQueryConsumer.
     */
    override fun setQuery(query: String) {
        queryProcessor.onNext(query)
    }

    override fun onCleared() {
        disposables.dispose()
    }

    /** The hub calls this from its loader's thread; the query is set on the main thread. */
    override fun load() {
        // Keeping the returned Disposable lets onCleared cancel a load that has not run yet.
        disposables.add(AndroidSchedulers.mainThread().scheduleDirect { loadGenres() })
    }

    fun loadGenres() {
        query.value = ""

        // Without a book service, the empty query is still set but no genres are loaded.
        val s = ServiceLocator.getInstance().getServiceManager().getBookService() ?: return

        // Fetches v1/genres/roots, parses the list, emits its entries one by one, maps them to
        // root genres, then loads sub-genres for each root; concatMapEager runs those loads
        // together but still emits them in root order.
        disposables.add(JsonRequestHelper(
                BookService.baseUrl,
                s,
                "v1/genres/roots").
                get().
                map(ListParser.INSTANCE).
                flatMapObservable(ListToObservableMapper).
                flatMap(RootGenresMapper).
                concatMapEager(SubGenresLoader(GenresApi(), s)).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(GenreListConsumer(this)))
    }
}
