/*
 * Builds the list of purchase offers shown for one or more newspapers and exposes it, with a
 * title, a thumbnail URL and errors, as LiveData. Loading starts in the constructor and again on
 * service events: loadIssues calls subscribeToService, which asks the per-cid loader and the
 * newspaper cache for issues, and each of their callbacks stores the new state and calls
 * updateItems. updateItems waits until the bundle repository, every per-cid state and the
 * latest-issues state are finished, then splits the visible bundles into featured, single-issue,
 * per-newspaper and grouped items. issuesByCid, latestIssues and the bundle subject are the shared
 * state that these steps read and replace. Purchases, navigation, loading and activity results are
 * passed to the PaymentViewModel.
 */
package app.catalog.sort

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.bumptech.glide.request.target.CustomTarget
import com.evsanor.pressreader.android.core.GetIssuesResponse
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.bundles.Bundle as CatalogBundle
import com.evsanor.pressreader.android.core.catalog.bundles.NewspaperBundleInfo
import com.evsanor.pressreader.android.publications.model.HubItem
import com.evsanor.stlouis.android.hc.R
import app.catalog.issues.LatestIssuesRepository
import app.catalog.sync.bundles.BundleRepository
import app.events.EventBus
import app.core.events.ServiceChangedEvent
import app.core.events.ServiceStatusRequest
import app.core.events.ServiceUpdatedEvent
import app.core.dialogs.share.ShareInfo
import app.features.NewsApi.createAllFilter
import app.features.NewsApi.isFailure as isError
import app.features.NewsApi.isSuccessOrError as isFinished
import app.features.NewsApi.isLoading as isInProgress
import app.di.ServiceLocator
import app.catalog.issues.NewspaperCache
import app.payment.viewmodel.PaymentViewModel
import app.payment.viewmodel.PurchaseFlow
import app.core.dialogs.ViewState
import app.catalog.sync.Publication
import app.payment.options.model.PaymentOptionsItem
import app.payment.options.model.PaymentOptionsItem.NewspaperItem as BundleInfoItem
import app.payment.options.model.PaymentOptionsItem.BundleItem
import app.payment.options.model.PaymentOptionsItem.FooterItem
import app.payment.options.model.PaymentOptionsItem.BundleInfoItem as NewspaperInfoItem
import app.payment.options.model.PaymentOptionsItem.NewspaperInfoItem as NewspaperItem
import app.catalog.sort.PreviewViewModel
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.Date

/**
 * Implements both the preview screen and the purchase flow; every purchase-related member forwards
 * to paymentViewModel, while the offer list is built here from the arguments Bundle.
 */
class PublicationsViewModel(
    application: Application,
    private val arguments: Bundle,
    private val paymentViewModel: PaymentViewModel
) : AndroidViewModel(application), PreviewViewModel, PurchaseFlow {
    /**
     * Holds every Rx subscription made in init; onCleared clears it so no callback reaches the
     * view model after it is gone.
     */
    public val disposables: CompositeDisposable = CompositeDisposable()
    /**
     * The number of latest issues to request comes from an integer resource, read once at
     * construction.
     */
    private val bundleLoader: LatestIssuesRepository = LatestIssuesRepository(
        application.getResources().getInteger(R.integer.publications_latest_issues_count)
    )
    /**
     * May be null; updateItems and loadIssues then act as if the bundles had loaded as an empty
     * success.
     */
    private val catalogState: BundleRepository? = ServiceLocator.getInstance().bundleRepository
    private val issuesRepository: NewspaperCache = NewspaperCache()
    private val items: MutableLiveData<ViewState<List<PaymentOptionsItem<*>>>> = MutableLiveData()
    private val title: MutableLiveData<String?> = MutableLiveData()
    @JvmField val thumbnailUrl: MutableLiveData<String> = MutableLiveData()
    /**
     * Starts Idle, so updateItems builds nothing until subscribeToService replaces it with a
     * finished state.
     */
    private var latestIssues: ViewState<List<Publication>>? = ViewState.Idle()
    /**
     * Keyed by cid; a LinkedHashMap keeps entries in insertion order, that is the order of getCids
     * at first subscription.
     */
    private var issuesByCid: MutableMap<String, ViewState<List<Publication>>> = LinkedHashMap()

    init {
        this.items.setValue(ViewState.Idle())
        this.title.value = ""
        // The blocking refresh runs on the io scheduler; loadIssues is then called on the main
        // thread because it writes LiveData with setValue.
        val completable = Completable.fromAction {
            this.refreshIfNeededInit()
        }.subscribeOn(Schedulers.io())
        disposables.add(completable.observeOn(AndroidSchedulers.mainThread())
                .subscribe { this.loadIssues() })
        // the items wait for the bundles too (updateItems), so they are built again once the bundles' state settles
        catalogState?.let { disposables.add(it.latestIssuesSubject.observeOn(AndroidSchedulers.mainThread()).subscribe { updateItems() }) }
        disposables.add(EventBus.listen(ServiceChangedEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // A service change resubscribes every cid and the newspaper filter to the current
                // service; nothing happens when no service is current.
                ServiceLocator.getInstance().getServiceManager().getCurrentService()
                    ?.let { this@PublicationsViewModel.subscribeToService(it) }
            })
        disposables.add(EventBus.listen(ServiceStatusRequest::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                ServiceLocator.getInstance().getServiceManager().getCurrentService()
                    ?.let { this@PublicationsViewModel.subscribeToService(it) }
            })
        disposables.add(EventBus.listen(ServiceUpdatedEvent::class.java)
            .filter { event ->
                // Only react to updates of the service the issues were requested for
                getIssuesResponse()?.service == null ||
                    event.service.getName() == getIssuesResponse()?.service?.getName()
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { this.loadIssues() })
    }

    /**
     * Runs ServiceNameUpdater on this view model; init calls it on the io scheduler, before the
     * first loadIssues.
     */
    private fun refreshIfNeededInit() =
        ServiceNameUpdater(this).run()

    override val effects: LiveData<PurchaseFlow.Effect> get() =
        this.paymentViewModel.navigation

    override val isLoading: LiveData<Boolean> get() =
        this.paymentViewModel.loading

    override fun getTitle(): LiveData<String?> = this.title

    /**
     * Only a Failure state yields a message; every other state of issuesResult maps to null.
     */
    override fun getError(): LiveData<String> =
        androidx.lifecycle.Transformations.map(this.paymentViewModel.issuesResult) { (it as? ViewState.Failure<*>)?.message }

    /**
     * Resets failed states to Idle so that the following loadIssues requests them again; states
     * that did not fail keep their data.
     */
    public override fun refresh() {
        for ((key, value) in this.issuesByCid) {
            // For a failed cid, pending delayed requests keyed by that cid are removed from the
            // loader, so the new request is not queued behind the old one.
            if (isError(value)) {
                val iterator = this.bundleLoader.latestIssuesDelayedLoadRequests.entries.iterator()
                while (iterator.hasNext()) {
                    val entry = iterator.next()
                    if (entry.key.second == key) {
                        iterator.remove()
                    }
                    this.bundleLoader.latestIssuesSubjects.remove(entry.key)
                }
                this.issuesByCid.put(key, ViewState.Idle())
            }
        }
        // A failed latest-issues load also drops the cache, so the filter is queried again instead
        // of returning the cached failure.
        if (this.latestIssues is ViewState.Failure) {
            this.latestIssues = ViewState.Idle()
            this.issuesRepository.clear()
        }
        this.loadIssues()
    }

    /**
     * Clears subscriptions first, so the cache and loader callbacks cleared next cannot call
     * updateItems.
     */
    override fun onCleared() {
        this.disposables.clear()
        this.issuesRepository.clear()
        this.bundleLoader.clearAll()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) =
        this.paymentViewModel.onActivityResult(requestCode, resultCode, data)

    override fun loadThumbnail(activity: Activity, params: ShareInfo,
        callback: (Bitmap) -> Unit) {
        // Int.MIN_VALUE is Glide's original-size value, so the bitmap keeps its own height while
        // the width comes from the share info.
        params.createBitmapRequest(activity)
            .into(BitmapTarget(callback, params, params.getWidth(), Int.MIN_VALUE))
    }


    /**
     * Glide target that hands the loaded bitmap to the callback.
     */
    class BitmapTarget(private val callback: (Bitmap) -> Unit,
        shareInfo: ShareInfo, width: Int, height: Int) : CustomTarget<Bitmap>(width, height) {
        override fun onResourceReady(resource: Bitmap, transition: com.bumptech.glide.request.transition.Transition<in Bitmap>?) {
            callback(resource)
        }

        /**
         * The callback owns the bitmap, so no view reference needs releasing here.
         */
        override fun onLoadCleared(placeholder: Drawable?) {}
    }

    override fun startBundlePurchase(
        bundle: CatalogBundle,
        newspaperBundleInfo: NewspaperBundleInfo?
    ) = this.paymentViewModel.startBundlePurchase(bundle, newspaperBundleInfo)

    override fun dismiss() = this.paymentViewModel.dismiss()

    override fun getItems(): LiveData<ViewState<List<PaymentOptionsItem<*>>>> =
        this.items

    private fun updateItems() {
        // Items are built only once the bundles and every newspaper list have finished loading
        val isLoaded = if (catalogState == null || isFinished(catalogState.latestIssuesSubject.value)) {
            issuesByCid.values.all { isFinished(it) } && isFinished(latestIssues)
        } else {
            false
        }
        if (!isLoaded) {
            return
        }
        val cids: Collection<String> = getCids()
        // A missing repository counts as a successful empty bundle list, which gives an empty
        // result and no footer.
        val bundlesState = catalogState?.latestIssuesSubject?.value ?: ViewState.Success(emptyList())
        val bundles = bundlesState.getData()
        val result: ArrayList<PaymentOptionsItem<*>>?
        if (bundles != null) {
            // With no cids, only visible multi-newspaper bundles that contain newspapers are kept;
            // otherwise a visible bundle is kept if it includes any requested cid, for example
            // cids ["a"] keep a per-newspaper bundle that includes "a".
            val remaining = bundles.filter { bundle ->
                if (!bundle.isHidden) {
                    if (cids == emptyList<String>()) {
                        !bundle.isPerNewspaper && bundle.getNewspaperCount() > 0
                    } else {
                        (bundle.isPerNewspaper || bundle.getNewspaperCount() > 0) &&
                            bundle.includesAny(*cids.toTypedArray())
                    }
                } else {
                    false
                }
            }.toMutableList()
            result = ArrayList()

            // Featured bundles come first
            val featuredCids = getCids()
            val featuredDate = getIssueDate()
            // Featured bundles become one item, with the smallest bundle first, and are taken out
            // of remaining so later sections skip them.
            val featured = remaining
                .filter { !it.isPerNewspaper && it.isFeatured && it.isAvailableFor(getIssueDate()) }
                .sortedWith(compareBy<CatalogBundle> { it.getNewspaperCount() })
            if (featured.isNotEmpty()) {
                val newspapers = latestIssues?.getData() ?: emptyList()
                val hubItems = toHubItems(newspapers, featuredCids, featuredDate)
                result.add(BundleItem(featured, hubItems))
                remaining.removeAll(featured)
            }

            // A single issue of the requested newspaper, unless buying single issues is disabled
            if (!arguments.getBoolean("not_allow_buying_single_issue", false)) {
                val cid = getIssuesResponse()?.getCid()
                if (cid != null) {
                    val date = getIssueDate()
                    val singleIssues = remaining.filter { it.isPerNewspaper && it.isSingleIssue() }
                    for (bundle in singleIssues) {
                        // A bundle without an info entry for this cid is skipped.
                        var info = bundle.newspaperInfos.firstOrNull { it.cid == cid } ?: continue
                        // The info is duplicated before changing its date, so the bundle's own
                        // entry keeps its date; with an arguments date of 5 May and an info of 4
                        // May, the item shows 5 May.
                        if (info.issueDate != date && date != null) {
                            info = info.duplicate()
                            info.issueDate = date
                        }
                        result.add(NewspaperItem(info, bundle, arguments.getBoolean("show_single_issue_as_latest")))
                        // Only the first single-issue bundle that is taken out of remaining is
                        // shown.
                        if (remaining.remove(bundle)) {
                            break
                        }
                    }
                }
            }

            // Offers for each requested newspaper
            for (cid in getCids()) {
                val newspapers = issuesByCid[cid]?.getData()
                if (newspapers == null || newspapers.isEmpty()) {
                    continue
                }
                // An offer is an available bundle that is per-newspaper and not a single issue, or
                // a multi-newspaper bundle covering one cid; its info must name this cid or have
                // an empty cid.
                val offers = remaining.filter { bundle ->
                    bundle.isAvailableFor(getIssueDate()) &&
                        (bundle.isPerNewspaper && !bundle.isSingleIssue() ||
                            !bundle.isPerNewspaper && bundle.getCids().size == 1) &&
                        bundle.newspaperInfos.any { it.cid == cid || it.cid == "" }
                }.map { bundle ->
                    val info = bundle.newspaperInfos.firstOrNull { it.cid == cid || it.cid == "" }!!
                    // A multi-newspaper info with no positive count takes the bundle's count, so
                    // the sort below orders it by the real size.
                    if (!bundle.isPerNewspaper && info.newspaperCount <= 0) {
                        info.newspaperCount = bundle.getNewspaperCount()
                    }
                    Pair(bundle, info)
                }.sortedWith(compareBy<Pair<CatalogBundle, NewspaperBundleInfo>> { it.second.newspaperCount })
                if (offers.isNotEmpty()) {
                    val hubItems = toHubItems(newspapers, null, null)
                    result.add(NewspaperInfoItem(offers, hubItems))
                }
            }

            // Bundles covering the same newspapers are shown together
            val groupCids = getCids()
            val groupDate = getIssueDate()
            val groups = ArrayList<BundleInfoItem>()
            // Bundles are grouped by their sorted cid list, so bundles covering ["b","a"] and
            // ["a","b"] land in one group.
            val grouped = remaining
                .filter { !it.isPerNewspaper && it.isAvailableFor(getIssueDate()) }
                .groupBy { it.getCids().sorted() }
            for ((_, group) in grouped) {
                val sorted = group.sortedWith(compareBy<CatalogBundle> { it.getNewspaperCount() })
                // The hub items come from the first bundle's newspapers; the group itself is
                // ordered by newspaper count.
                val hubItems = toHubItems(group.first().newspapers, groupCids, groupDate)
                groups.add(BundleInfoItem(sorted, hubItems))
                remaining.removeAll(group)
            }
            // Groups with fewer newspapers come first.
            groups.sortWith(compareBy<BundleInfoItem> { it.newspapers.size })
            result.addAll(groups)
            // The footer is added only after at least one offer, so an empty result stays empty.
            if (result.isNotEmpty()) {
                result.add(FooterItem())
            }
        } else {
            result = null
        }
        // The list is wrapped in the bundles' state; when the bundles had no data the result is
        // null.
        items.value = bundlesState.withData(result)
    }

    /**
     * Requested newspapers move to the front in their original order: for newspapers [x, a, y, b]
     * and cids [a, b], the result is [a, b, x, y]. A requested newspaper whose date differs from
     * issueDate is cloned with the new date, so the shared Publication is left unchanged.
     */
    fun toHubItems(newspapers: List<Publication>, issueCids: List<String>?, issueDate: Date?): List<HubItem.Newspaper> {
        val items2: MutableList<HubItem.Newspaper> = ArrayList()
        // Newspapers of the requested cids are kept at the front, in their original order
        var index = 0
        for (item in newspapers) {
            var newspaper = item
            if (issueCids != null && issueCids.contains(newspaper.cid)) {
                if (issueDate != null && newspaper.issueDate != issueDate) {
                    val e = newspaper.clone() as Publication
                    e.issueDate = issueDate
                    newspaper = e
                }
                items2.add(index, HubItem.Newspaper(newspaper))
                index++
                continue
            }
            items2.add(HubItem.Newspaper(newspaper))
        }
        return items2
    }

    fun getIssueDate(): Date? =
        this.getIssuesResponse()?.getIssueDate()

    /**
     * Reads the parcelable stored under "get_issues_result"; null when the arguments lack it.
     */
    fun getIssuesResponse(): GetIssuesResponse? =
        this.arguments.getParcelable<GetIssuesResponse>("get_issues_result")

    fun loadIssues() {
        // Without a current service nothing is requested and the items keep their state.
        val service = ServiceLocator.getInstance().getServiceManager().getCurrentService() ?: return
        subscribeToService(service)
        catalogState?.load()
        // Only switches the items to Loading; they leave it when a callback's updateItems finds
        // everything finished.
        val showLoading = catalogState?.latestIssuesSubject?.value is ViewState.Loading ||
            issuesByCid.values.any { isInProgress(it) } ||
            isInProgress(latestIssues)
        if (showLoading) {
            items.value = ViewState.Loading()
        }
    }

    override fun getThumbnailUrl(): LiveData<String> = this.thumbnailUrl

    /**
     * Replaces each cid's state with what the loader returns now; later states arrive through the
     * callback, which stores them and rebuilds the items. The loader must return a state, as the
     * non-null assertion requires.
     */
    fun subscribeToService(service: Service) {
        val filter: NewspaperFilter = createAllFilter()
        filter.setService(service)
        for (cid in getCids()) {
            issuesByCid.put(cid,
                bundleLoader.getLatestIssues(Pair(service, cid)) { issues: ViewState<List<Publication>> ->
                    issuesByCid.put(cid, issues)
                    updateItems()
                }!!
            )
        }
        // The all-newspapers filter is limited to the given service; its result feeds the featured
        // section.
        this.latestIssues = issuesRepository.load(filter) { issues: ViewState<List<Publication>> ->
            latestIssues = issues
            updateItems()
        }
    }

    /**
     * Uses the "cids" list if present, otherwise the single cid of the issues response, otherwise
     * an empty list, which makes updateItems keep only multi-newspaper bundles.
     */
    public fun getCids(): List<String> {
        var list = this.arguments.getStringArrayList("cids")?.toList()
        if (list == null) {
            val issuesResponse = this.getIssuesResponse()
            val it: String? = issuesResponse?.getCid()
            list = if (it != null) listOf(it) else null
        }
        return list ?: listOf()
    }
}
