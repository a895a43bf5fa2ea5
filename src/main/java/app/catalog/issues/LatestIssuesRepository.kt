/*
 * Keeps the latest-issue state for each pair of service and comma-joined cid string in a
 * BehaviorSubject, and the state for each pair of service and section in a plain map, loading both
 * from the catalog provider when asked. A load pushes Loading first. It then runs the catalog
 * check and the filter on the computation scheduler, and the issue-date fetch on io. Back on the
 * main thread it either turns each date into a cloned publication and pushes Success, or restores
 * the pre-load state; a failure goes to LoadErrorConsumer. Requests that arrive during a load are
 * flagged and replayed when the load ends. Paged repositories append pages and resume from a date
 * stored in lastIssueDates, while catalog and service events and the companion helpers drop cached
 * state.
 */
package app.catalog.issues

import app.common.extensions.isError
import app.common.extensions.isSuccess
import app.common.extensions.needsLoad
import app.core.dialogs.ViewState
import app.common.extensions.dataOrNull
import app.catalog.sync.Publication
import app.core.catalog.provider.NewspaperProvider as CatalogProvider
import app.core.events.CatalogChangedEvent
import app.core.events.ServiceChangedEvent
import app.di.ServiceLocator
import app.rx.runOnLoadedOrError
import app.events.EventBus as RxBus
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.IssueDateInfo
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.model.CidFilter
import com.evsanor.pressreader.android.publications.model.Section
import com.evsanor.pressreader.android.publications.model.toNewspaperFilterSortType
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import org.joda.time.DateTime
import java.util.ArrayList
import java.util.Collections
import java.util.Date
import java.util.HashMap

class LatestIssuesRepository @JvmOverloads constructor(
    @JvmField val pageSize: Int = 0,
    private val maxLatestIssues: Int = 1000
) {
    /**
     * Holds the two event subscriptions and every load subscription; clearAll disposes them all,
     * while clear leaves them running.
     */
    private val disposables = CompositeDisposable()
    /**
     * The provider is built on first use, when a load reaches catalogProvider.filter; the Lazy
     * itself is exposed, so isInitialized tells whether it has been built.
     */
    @JvmField internal val newspaperProvider = lazy { CatalogProvider() }
    private val catalogProvider by newspaperProvider
    /**
     * For each key, the date the next appending load continues from; it is written only after a
     * successful load that had dates, and read only when completion is true.
     */
    val lastIssueDates = HashMap<Pair<Service, String>, Date>()

    /**
     * One subject per key, created on first access with Idle as its value, so value is never null
     * for a subject taken from here.
     */
    internal val latestIssuesSubjects = HashMap<Pair<Service, String>, BehaviorSubject<ViewState<List<Publication>>>>()
    /**
     * Set to true when a latest-issues request arrives while that key is Loading; the load's
     * success handler removes it and asks again through getLatestIssues.
     */
    internal val latestIssuesDelayedLoadRequests = HashMap<Pair<Service, String>, Boolean>()
    /**
     * Section states live in a plain map with no subject, so callers learn that a load has
     * finished only through loadCompletion.
     */
    @JvmField internal val issuesBySection = HashMap<Pair<Service, Section>, ViewState<List<Publication>>>()
    private val sectionDelayedLoadRequests = HashMap<Pair<Service, Section>, Boolean>()
    /** The section loads asked for while one runs (the same map, under the name LoadResultConsumer reads). */
    @JvmField internal val newspapersDelayedLoadRequests = sectionDelayedLoadRequests
    /**
     * Paged when pageSize is positive: paged loads take every fetched date and may load more,
     * while unpaged loads are capped at maxLatestIssues and make loadMoreLatestIssues throw.
     */
    private val isPaged = pageSize > 0

    /**
     * Both events are observed on the main thread, the same thread the load handlers use to touch
     * the maps; each consumer gets this repository, and the subscriptions sit in disposables, so
     * clearAll ends them.
     */
    init {
        disposables.apply {
            add(RxBus.listen(CatalogChangedEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(CacheRefreshConsumer<Any>(this@LatestIssuesRepository)))
            add(RxBus.listen(ServiceChangedEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(CatalogUpdateConsumer<Any>(this@LatestIssuesRepository)))
        }
    }

    /**
     * Unlike clear, this also disposes every subscription, which cancels running loads and the
     * event listeners; CompositeDisposable.clear leaves the container usable, so later loads still
     * subscribe, but events are no longer heard.
     */
    fun clearAll() {
        latestIssuesDelayedLoadRequests.clear()
        latestIssuesSubjects.clear()
        lastIssueDates.clear()
        sectionDelayedLoadRequests.clear()
        issuesBySection.clear()
        disposables.clear()
    }

    /**
     * Splits on every comma, for example a,b gives [a, b], while a string with no comma gives a
     * one-element list.
     */
    private fun splitCids(key: Pair<Service, String>): List<String> =
        if (key.second.contains(','))
            key.second.split(",")
        else listOf(key.second)

    /**
     * With completion false the key's list is replaced; with true a page is appended after the
     * date in lastIssueDates. loadCallback gets the new page or an error state; on the restore
     * path it is called, with Idle, only when completion is true.
     */
    fun loadLatestIssues(
        key: Pair<Service, String>,
        loadCallback: (ViewState<List<Publication>>) -> Unit,
        completion: Boolean
    ) {
        // Loading is pushed synchronously, before any async work, so a getLatestIssues call during
        // the load sees Loading and only flags a delayed request; dataSource keeps the pre-load
        // state for the restore and error paths.
        val latestIssuesSubject = getLatestIssuesSubject(key)
        val dataSource = latestIssuesSubject.value!!
        val service = key.first
        latestIssuesSubject.onNext(dataSource.toLoading())

        val cids = splitCids(key)
        // One cid goes into cidFilter; several go into cids with cidFilter null, so key a,b gives
        // cids [a, b].
        val filter = NewspaperFilter(
            filterType = NewspaperFilter.Mode.All,
            name = "",
            sort = NewspaperFilter.SortType.Date,
            cidFilter = if (cids.size > 1) null else cids.firstOrNull(),
            services = Collections.singletonList(key.first),
            hasRestriction = true,
            cids = if (cids.size > 1) cids else emptyList()
        )

        // An empty list used only as a marker: it is passed on when CatalogFetchCallable returns
        // true and the provider filter is skipped, and it is recognised later by identity (===).
        val purchases = ArrayList<Publication>()

        disposables.add(
            Single.fromCallable(CatalogFetchCallable(service))
                .flatMap { if (it) Single.just<List<Publication>>(purchases) else catalogProvider.filter(filter) }
                .flatMap { filteredPublications ->
                    if (filteredPublications === purchases)
                        // The marker travels with null dates, so the success handler restores the
                        // pre-load state.
                        Single.just(Pair<List<IssueDateInfo>?, List<Publication>>(null, purchases))
                    else if (filteredPublications.isEmpty())
                        // An empty filter result also gets null dates, so it too ends in the
                        // restore branch.
                        Single.just(Pair<List<IssueDateInfo>?, List<Publication>>(null, emptyList()))
                    else {
                        // When loading more, continue from the date stored by the previous page
                        var fromDate: Date? = null
                        if (completion) {
                            lastIssueDates[key]?.let { fromDate = it }
                        }
                        val cidList = splitCids(key)
                        val loadIssuesSingle: Single<List<IssueDateInfo>> = if (cidList.size > 1) {
                            val loaded = dataSource.dataOrNull()
                            // For several cids, this counts the loaded issues dated the same as
                            // the last loaded one; the loop does not stop at the first different
                            // date, so [d1, d2, d2] and [d2, d1, d2] both give 2, and the count
                            // goes to IssueDatesMultiFetcher with the start date.
                            var sameDateCount = 0
                            if (loaded != null && loaded.isNotEmpty()) {
                                val lastDate = loaded.last().issueDate
                                for (issue in loaded.asReversed()) {
                                    if (issue.issueDate == lastDate) sameDateCount++
                                }
                            }
                            Single.fromCallable {
                                // fromDate is handed over in a Ref.ObjectRef holder, and the
                                // fetcher's result is cast to a list of IssueDateInfo.
                                IssueDatesMultiFetcher<Any>(this@LatestIssuesRepository, cidList, kotlin.jvm.internal.Ref.ObjectRef<Date?>().apply { element = fromDate }, sameDateCount, key).call() as List<IssueDateInfo>
                            }
                        } else {
                            Single.fromCallable {
                                IssueDatesFetcher<Any>(this@LatestIssuesRepository, cidList, key, kotlin.jvm.internal.Ref.ObjectRef<Date?>().apply { element = fromDate }).call() as List<IssueDateInfo>
                            }
                        }
                        // Only the date fetch moves to the io scheduler; the catalog check and the
                        // filter run on computation.
                        loadIssuesSingle
                            .subscribeOn(Schedulers.io())
                            .map { issues -> Pair<List<IssueDateInfo>?, List<Publication>>(issues, filteredPublications) }
                    }
                }
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ pair ->

                    val delayedLoad = latestIssuesDelayedLoadRequests[key] ?: false

                    val dateInfo = pair.first
                    val publications = pair.second

                    // Dates plus real publications build a result; the marker or an empty filter
                    // result goes to the restore branch.
                    if (dateInfo != null && publications !== purchases) {
                        // Unpaged loads cap the count, so 1500 dates with maxLatestIssues 1000
                        // give at most 1000 rows; paged loads take every date.
                        val maxIssues =
                            if (isPaged) dateInfo.size else Math.min(maxLatestIssues, dateInfo.size)
                        // For a single-cid key, the first publication is the template for every
                        // date; it is non-null here because dates are only fetched for a non-empty
                        // list.
                        val uniqueClustering = publications.firstOrNull()

                        val result: ViewState.Success<List<Publication>> =
                            if (maxIssues > 0 && uniqueClustering != null) {

                                val uniqueDates = key.second.contains(',') // date per cid

                                // The next page resumes from the last date: the date is kept as it
                                // is for several cids and moved one day earlier for one cid, so a
                                // last issue on the 10th stores the 9th.
                                dateInfo.lastOrNull()?.issueDate?.let {
                                    lastIssueDates[key] = if (uniqueDates) it else DateTime(it).minusDays(1).toDate()
                                }

                                val filteredIssues = ArrayList<Publication>()
                                (0 until maxIssues).forEach { i ->
                                    val info = dateInfo[i]
                                    // With several cids, each date is matched to the publication
                                    // of its cid; a date whose cid has no publication is skipped,
                                    // so the list can be shorter than maxIssues.
                                    val publication = if (uniqueDates) publications.firstOrNull { it.cid == info.cid } else uniqueClustering

                                    publication?.let { clustering ->
                                        val linkedPublication = clustering.linkedPublication
                                        // A linked publication is added once, as a clone placed
                                        // ahead of the first row, and the field is then cleared on
                                        // the provider's publication object itself.
                                        if (linkedPublication != null && i == 0) {
                                            filteredIssues.add(linkedPublication.clone() as Publication)
                                            clustering.linkedPublication = null
                                        }

                                        // Each row is a clone of the template, given that date's
                                        // issue date, number and version.
                                        val issue = clustering.clone() as Publication
                                        issue.issueDate = info.issueDate
                                        issue.issueNumber = info.issueNumber
                                        issue.issueVersion = info.issueVersion

                                        filteredIssues.add(issue)
                                    }
                                }
                                ViewState.Success(filteredIssues)
                            } else ViewState.Success(emptyList())

                        // When appending, the new list is the old list plus the new page, with
                        // hasMore true only if the page was non-empty. For example, 20 old and 10
                        // new rows give 30 rows with hasMore true, while an empty page keeps the
                        // 20 rows with hasMore false.
                        if (completion) {
                            val oldResult = latestIssuesSubject.value!!
                            val publications = ArrayList<Publication>()
                            publications.addAll(oldResult.dataOrNull() ?: emptyList())
                            publications.addAll(result.value)

                            latestIssuesSubject.onNext(ViewState.Success(publications, result.dataOrNull()?.isNotEmpty() == true))
                        } else latestIssuesSubject.onNext(result)

                        // The callback gets only the new page, not the appended list.
                        loadCallback(result)
                    } else {
                        // Restore branch: the pre-load state replaces Loading.
                        latestIssuesSubject.onNext(dataSource)
                        if (completion) loadCallback(ViewState.Idle<List<Publication>>())
                    }

                    // A request flagged during this load replays through getLatestIssues with this
                    // load's callback; it starts another load only if needsLoad now says so.
                    if (delayedLoad) {
                        latestIssuesDelayedLoadRequests.remove(key)
                        getLatestIssues(key, loadCallback)
                    }
                }, LoadErrorConsumer(dataSource, completion, latestIssuesSubject, loadCallback))
        )
    }

    /**
     * Returns the key's current state and starts a load when needsLoad says so; that load's
     * Loading state is what gets returned, because loadLatestIssues pushes it synchronously.
     * During a running load it returns Loading and flags a replay.
     */
    fun getLatestIssues(
        key: Pair<Service, String>,
        loadCallback: (ViewState<List<Publication>>) -> Unit
    ): ViewState<List<Publication>>? {

        val latestIssues = getLatestIssuesSubject(key)

        var value = latestIssues.value

        when {
            value is ViewState.Loading -> latestIssuesDelayedLoadRequests[key] = true
            value.needsLoad() -> {
                loadLatestIssues(key, loadCallback, false)
                value = latestIssues.value
            }
        }
        return value
    }

    /** The latest issues of the key's cids (joined with commas), as getLatestIssues gives them. */
    fun loadIssues(
        key: Pair<Service, String>,
        loadCallback: (ViewState<List<Publication>>) -> Unit
    ): ViewState<List<Publication>>? = getLatestIssues(key, loadCallback)

    /**
     * Only for paged repositories. A new appending load starts unless one is already Loading; the
     * caller's callback is attached to the subject through runOnLoadedOrError rather than given to
     * the load, so a call made during a load still registers it.
     */
    fun loadMoreLatestIssues(
        key: Pair<Service, String>,
        loadCallback: ((ViewState<List<Publication>>) -> Unit)? = null
    ) {
        when {
            !isPaged -> throw IllegalStateException("loadMoreLatestIssues when isPaged=false")
            else -> {
                val substance = getLatestIssuesSubject(key)
                val value = substance.value!!
                if (value !is ViewState.Loading) loadLatestIssues(key, NoopCallback.get(), true)
                loadCallback?.let { substance.runOnLoadedOrError(disposables, it) }
            }
        }
    }

    /**
     * Loads another page after an error, or after a success that reported more; like
     * loadMoreLatestIssues, it throws when the repository is unpaged.
     */
    fun reloadLatestIssuesIfNeeded(key: Pair<Service, String>) {
        val value = getLatestIssuesValue(key)
        when {
            value.isError() -> loadMoreLatestIssues(key)
            value.isSuccess() && value.hasMore -> loadMoreLatestIssues(key)
        }
    }

    /**
     * Works like getLatestIssues but for sections: it keeps state in issuesBySection and calls
     * loadCompletion with a success or error state, or with the pre-load state on the marker path.
     */
    fun loadSectionIssues(
        key: Pair<Service, Section>,
        loadCompletion: (ViewState<List<Publication>>) -> Unit
    ): ViewState<List<Publication>>? {
        var sectionIssues = issuesBySection[key]

        when {
            sectionIssues is ViewState.Loading -> sectionDelayedLoadRequests[key] = true
            sectionIssues.needsLoad() -> {
                // A first request has no entry, so Idle becomes the base for the Loading and error
                // states.
                val previousIssues = issuesBySection[key] ?: ViewState.Idle()
                val service = key.first
                issuesBySection[key] = previousIssues.toLoading()

                // isCidFiltered is set for any section cid filter other than CidFilter.All, and
                // the sort comes from the section.
                val filter = NewspaperFilter(
                    filterType = NewspaperFilter.Mode.All,
                    name = "",
                    isCidFiltered = key.second.cidFilter !is CidFilter.All,
                    sort = key.second.sort.toNewspaperFilterSortType(),
                    services = Collections.singletonList(key.first)
                )
                val allLoadedFilter = ArrayList<Publication>()
                disposables.add(
                    Single.fromCallable(CatalogFetchCallable(service))
                        .flatMap { if (it) Single.just<List<Publication>>(allLoadedFilter) else catalogProvider.filter(filter) }
                        .subscribeOn(Schedulers.computation())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ publications ->
                            val result: ViewState<List<Publication>> =
                                if (publications === allLoadedFilter) previousIssues else ViewState.Success(publications)
                            issuesBySection[key] = result
                            loadCompletion(result)
                            // The delayed flag is read only on success; after a failure it stays
                            // set and is replayed after a later successful load of the same key.
                            if (sectionDelayedLoadRequests[key] == true) {
                                sectionDelayedLoadRequests.remove(key)
                                loadSectionIssues(key, loadCompletion)
                            }
                        }, {
                            val result = previousIssues.toError("", true)
                            issuesBySection[key] = result
                            loadCompletion(result)
                        })
                )
                // Read again so the caller gets the Loading state just stored.
                sectionIssues = issuesBySection[key]
            }
        }
        return sectionIssues
    }

    /** The section's issues, as loadSectionIssues gives them; loadCompletion gets the state when a load ends. */
    fun loadBySection(
        key: Pair<Service, Section>,
        loadCompletion: (ViewState<List<Publication>>) -> Unit
    ): ViewState<List<Publication>>? = loadSectionIssues(key, loadCompletion)

    /** The latest issues of the key's titles (comma-separated cids), as getLatestIssues gives them. */
    fun loadByCid(
        key: Pair<Service, String>,
        loadCallback: (ViewState<List<Publication>>) -> Unit
    ): ViewState<List<Publication>>? = getLatestIssues(key, loadCallback)

    /** Forgets the loaded issues, so the next request loads again; the event subscriptions stay. */
    fun clear() {
        // Subscriptions are left alone, so running loads still finish: a latest-issues load writes
        // to the subject it captured, which is no longer in the map, while a section load puts its
        // result back into issuesBySection.
        latestIssuesDelayedLoadRequests.clear()
        latestIssuesSubjects.clear()
        lastIssueDates.clear()
        sectionDelayedLoadRequests.clear()
        issuesBySection.clear()
    }

    /**
     * Never null, because the subject is created with Idle.
     */
    fun getLatestIssuesValue(key: Pair<Service, String>): ViewState<List<Publication>> {
        return getLatestIssuesSubject(key).value!!
    }

    /** The latest issues of the key's titles as they load (Idle until a load starts). */
    fun obtainLatestIssuesSubject(key: Pair<Service, String>): BehaviorSubject<ViewState<List<Publication>>> = getLatestIssuesSubject(key)

    /**
     * Returns the same subject as obtainLatestIssuesSubject.
     */
    fun obtainLatestIssuesSubject2(key: Pair<Service, String>): BehaviorSubject<ViewState<List<Publication>>> = getLatestIssuesSubject(key)

    /**
     * Creates the subject with Idle on first access and returns the stored one after that.
     */
    private fun getLatestIssuesSubject(key: Pair<Service, String>): BehaviorSubject<ViewState<List<Publication>>> {
        latestIssuesSubjects.getOrPut(key, { BehaviorSubject.createDefault<ViewState<List<Publication>>>(ViewState.Idle()) }).run {
            return this
        }
    }

    companion object {
        /** A changed catalog: the latest issues load again when next asked for. */
        @JvmStatic
        fun onCatalogChanged(latestIssuesRepository: LatestIssuesRepository) {
            // Only the subjects and their delay flags are dropped; lastIssueDates and the section
            // states stay, and holders of an old subject get no further values from it.
            latestIssuesRepository.latestIssuesSubjects.clear()
            latestIssuesRepository.latestIssuesDelayedLoadRequests.clear()
        }

        /**
         * Drops the states of keys whose service the service manager no longer lists; delayed
         * flags are removed for every key visited, including the keys that are kept.
         */
        @JvmStatic fun pruneRemovedServices(latestIssuesRepository: LatestIssuesRepository) {
            val services = ServiceLocator.instance.serviceManager.getServices()
            val iterator = latestIssuesRepository.latestIssuesSubjects.entries.iterator()

            with(iterator) {
                while (this.hasNext()) {
                    val value = this.next()
                    if (!services.contains(value.key.first))
                        this.remove()
                    latestIssuesRepository.latestIssuesDelayedLoadRequests.remove(value.key)
                }
            }

            // The same pass runs over the section states and their delayed flags.
            val iterator2 = latestIssuesRepository.issuesBySection.entries.iterator()

            with(iterator2) {
                while (this.hasNext()) {
                    val value = this.next()
                    if (!services.contains(value.key.first))
                        this.remove()
                    latestIssuesRepository.sectionDelayedLoadRequests.remove(value.key)
                }
            }
        }
    }
}
