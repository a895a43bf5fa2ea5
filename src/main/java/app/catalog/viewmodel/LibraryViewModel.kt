/*
 * Keeps the library list, the current selection and the thumbnail size, and publishes them through
 * Rx subjects. loadItems stores the screen size and a provisional thumbnail size, then zips the
 * thumbnail base URL with buildItemsSource and emits the list to itemsState. buildItemsSource is
 * the one path here that reads the catalog. It clears the selection and the item cache, fills in
 * missing counts and, once per loadItems, fits the thumbnail to the screen. EventBus listeners
 * registered at construction update the selection, the loading flag and the list until the shared
 * disposables are cleared.
 */
package app.catalog.viewmodel

import android.app.Application
import android.content.ContentValues
import app.account.rpc.ImageUrlRepository
import app.di.ServiceLocator
import app.events.EventBus
import app.features.NewsApi
import app.issue.parse.Page2
import app.library.sync.MyLibraryCatalog
import app.library.sync.MyLibraryItem
import app.mylibrary.db.MyLibraryItemDbAdapter
import app.issue.selection.ItemSelectionEvent
import app.mylibrary.events.LibraryRefreshEvent
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import io.reactivex.internal.functions.Functions
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject

class LibraryViewModel(application: Application) : BaseLibraryViewModel(application) {
    @JvmField val loadingState: BehaviorSubject<Boolean> = BehaviorSubject.create()
    @JvmField val selectedItemsState: BehaviorSubject<Set<MyLibraryItem>> = BehaviorSubject.create()
    @JvmField val itemsState: BehaviorSubject<List<MyLibraryItem>> = BehaviorSubject.create()
    val columnCountState: BehaviorSubject<Int> = BehaviorSubject.create()
    val items = ArrayList<MyLibraryItem>()
    @JvmField val selectedItems = LinkedHashSet<MyLibraryItem>()

    var totalWidth = 0
    var totalHeight = 0

    @JvmField var refreshPending = false
    private var sized = false

    init {
        // A refresh event only marks the list stale and shows loading. setPreventCleanup is the
        // only place here that clears both again.
        disposables.add(EventBus.listen(LibraryRefreshEvent::class.java).subscribe {
            refreshPending = true
            loadingState.onNext(true)
        })

        disposables.add(EventBus.listen(ItemSelectionEvent::class.java).subscribe { event ->
            if (event.selected)
                selectedItems.add(event.item)
            else
                selectedItems.remove(event.item)
            // Emits the same mutable set instance each time, not a copy, so observers also see the
            // clears done by buildItemsSource.
            selectedItemsState.onNext(selectedItems)
        })

        // Rebuilds on the io scheduler and hands the list to ItemsConsumer on the main thread.
        // This rebuild also empties the selection, and it leaves sized untouched, so the size set
        // during the last loadItems is kept.
        disposables.add(EventBus.listen(MyLibraryCatalog.ItemsChangedEvent::class.java)
                .subscribe {
                    buildItemsSource()
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeOn(Schedulers.io())
                            .subscribe(ItemsConsumer(this), Functions.ERROR_CONSUMER)
                })
    }

    /**
     * Returns itemsState at once, and the list arrives on it later. The height starts at 1.29
     * times the width, so 200 gives 258. sized is reset so that the next build may replace both
     * values from the first item's proportions.
     */
    fun loadItems(preferredWidth: Int, totalWidth: Int, totalHeight: Int) : Observable<List<MyLibraryItem>> {
        this.totalWidth = totalWidth
        this.totalHeight = totalHeight

        thumbWidth = preferredWidth
        sized = false
        thumbHeight = (preferredWidth * 1.29f).toInt()
        val service = ServiceLocator.getInstance().serviceManager.currentService
        disposables.add(
                Single.zip(
                        ImageUrlRepository.fetchThumbnailUrls(service),
                        buildItemsSource(), BaseUrlItemsZipper)
                .map { pair ->
                    baseUrl = pair.first
                    pair.second
                }
                .subscribeOn(Schedulers.io())
                .subscribe(
                        { itemsState.onNext(it) },
                        Functions.ERROR_CONSUMER))
        return itemsState
    }

    /**
     * Sets the flag in memory on every selected item, then, if any were selected, writes
     * prevent_cleanup for each one by ROWID inside a single transaction. The list is then rebuilt,
     * which empties the selection. Only after that are refreshPending and loading cleared and the
     * new list emitted. With no selection the database is untouched, but the rebuild still runs.
     */
    fun setPreventCleanup(preventCleanup: Boolean) {
        disposables.add(
                Completable.fromAction {
                    val items = selectedItems.toList()
                    for (item: MyLibraryItem in selectedItems) {
                        item.isFreeIssue = preventCleanup
                    }

                    val dateFormat = MyLibraryItemDbAdapter.dateFormat
                    if (!items.isEmpty()) {
                        val db = ServiceLocator.getInstance().database
                                .writableDatabase
                        db.beginTransaction()
                        val cv = ContentValues()
                        try {
                            for (item: MyLibraryItem in items) {
                                cv.put("prevent_cleanup", if (item.isFreeIssue) 1 else 0)
                                ServiceLocator.getInstance().database.writableDatabase.update("my_library_items", cv, "ROWID = " + item.rowId, null)
                            }
                            db.setTransactionSuccessful()
                        } finally {
                            db.endTransaction()
                        }
                    }
                }
                        .andThen(buildItemsSource())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe({
                             refreshPending = false
                             loadingState.onNext(false)
                             itemsState.onNext(it)
                         },
                    Functions.ERROR_CONSUMER
                )
        )
    }

    /**
     * The callable runs at subscription and clears the selection and the cache before reading the
     * catalog. Every subscriber therefore triggers a full rebuild, and a failure later in the
     * chain leaves items empty.
     */
    fun buildItemsSource(): Single<List<MyLibraryItem>> {
        return Single.fromCallable {
            selectedItems.clear()
            items.clear()
            return@fromCallable ServiceLocator.getInstance().myLibraryCatalog
                    .items
                    .sortedWith(NewspaperDateComparator())
        }
                .map { list ->
                    for (item in list) {
                        // Missing counts are taken from Page2.parseBlock, with width as columns
                        // and height as pages. If it returns null, the item keeps its zeros and is
                        // skipped for sizing.
                        if (item.columnCount == 0 || item.pageCount == 0) {
                            Page2.parseBlock(item)?.let {
                                item.columnCount = it.width
                                item.pageCount = it.height
                            }
                        }
                        if (item.columnCount != 0 && item.pageCount != 0) {
                            // Sizing runs once per loadItems; the first item with both
                            // counts sets it, and later items leave it alone.
                            if (!sized) {
                                sized = true
                                val totalWidth = totalWidth
                                val totalHeight = totalHeight
                                // Height follows the page proportions and is capped at 0.33 of the
                                // screen height on large portrait screens, or half of it
                                // otherwise; the width shrinks by the same factor. Example: width
                                // 200 with 4 columns and 6 pages gives height 300. With a screen
                                // height of 500 on a normal screen the cap is 250, so the width
                                // becomes 200 × 250/300 = 166 and the height 250.
                                thumbHeight = (item.pageCount.toFloat() / item.columnCount * thumbWidth).toInt()
                                val desiredHeight = totalHeight.toDouble() * (if (NewsApi.isLargeScreen() && totalHeight > totalWidth) 0.33 else 0.5)
                                if (thumbHeight > desiredHeight) {
                                    thumbWidth = (thumbWidth * (desiredHeight / thumbHeight.toDouble())).toInt()
                                    thumbHeight = desiredHeight.toInt()
                                }
                                ServiceLocator.getInstance().userSettings
                                        .preferences
                                        .edit()
                                        .putInt("publications_last_calculated_height", thumbHeight)
                                        .apply()
                            }
                        }
                    }

                    // The cache is filled only after every item has been processed, and the same
                    // list is passed on.
                    items.addAll(list)
                    list
                }
                .subscribeOn(Schedulers.io())
    }

    /**
     * Combiner for Single.zip in loadItems; it pairs the base URL with the item list so the map
     * step can unpack both.
     */
    object BaseUrlItemsZipper : BiFunction<String, List<MyLibraryItem>, Pair<String, List<MyLibraryItem>>> {
        override fun apply(baseUrl: String, items: List<MyLibraryItem>): Pair<String, List<MyLibraryItem>> {
            return Pair(baseUrl, items)
        }
    }
}
