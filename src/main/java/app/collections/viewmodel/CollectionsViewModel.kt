/*
 * Loads the list of collections shown in the popup and, in multi-title builds, the first newspaper
 * for a given cid. Both results go to main-thread LiveData as ViewState values, exposed through
 * CollectionsPopupModel properties whose names cross over the field names. A list passed in the
 * Bundle together with a profile id is shown at once; otherwise loadCollections fetches it, either
 * as a channel for the cid or as the repository's publisher channel. Every subscription goes into
 * one CompositeDisposable, which subscriptions also hands to other code.
 */
package app.collections.viewmodel

import android.app.Application
import android.os.Bundle
import androidx.annotation.MainThread
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.account.rpc.PublicationRequests
import app.article.actions.collections.CollectionList
import app.catalog.sync.Publication
import app.core.dialogs.ViewState
import app.di.ServiceLocator
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.reading.seltanix.model.Collection
import app.features.NewsApi
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.schedulers.Schedulers

class CollectionsViewModel(
    application: Application,
    private val args: Bundle
) : AndroidViewModel(application), CollectionsPopupModel {

    private val disposables = CompositeDisposable()
    /** The model's subscriptions, for work others start on it (the home hub's collection load). */
    val subscriptions: CompositeDisposable get() = disposables
    private val serviceProvider by lazy { ServiceLocator.getInstance().servicePromise }

    override val cid: String? = args.getString("COLLECTIONS_CID")

    @JvmField val collectionsState = MutableLiveData<ViewState<Publication>>()
    override val oemTitleResult: LiveData<ViewState<Publication>> = collectionsState

    @JvmField val titlesState = MutableLiveData<ViewState<CollectionList>>()
    override val collectionsResult: LiveData<ViewState<CollectionList>> = titlesState

    /**
     * Reads the build parameters on each access, so it follows whatever appSettings holds at that
     * moment.
     */
    override val isLoading get() = profileConfig.singleTitleMode

    val profileConfig get() = ServiceLocator.getInstance().appSettings.oemBuildParams

    init {
        titlesState.value = ViewState.Idle()
        collectionsState.value = ViewState.Idle()

        // Single-title builds, or a missing cid, leave oemTitleResult Idle.
        if (!isLoading && cid != null) {
            val filter = NewsApi.createAllFilter()
            filter.cid = cid
            collectionsState.value = ViewState.Loading()
            disposables += serviceProvider
                .getNewspapers(filter)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(FirstCollectionConsumer(this), FirstCollectionErrorConsumer(this))
        }

        val profileId = args.getString("COLLECTIONS_PROFILE_ID")
        val initialCollections =
            args.getParcelableArrayList<Collection>("COLLECTIONS")
        // Both the profile id and the list must be present. If either is missing, the list is
        // fetched instead and any profile id passed goes unused.
        if (profileId != null && initialCollections != null) {
            val list = CollectionList(initialCollections)
            list.profileId = profileId

            titlesState.value = ViewState.Success(list)
        } else {
            loadCollections()
        }
    }

    @MainThread
    override fun loadCollections() {
        // A Failure is turned back into Idle so that retry can start a new request. Loading and
        // Success are left alone, so the guard below returns.
        if (titlesState.value is ViewState.Failure) {
            titlesState.value = ViewState.Idle()
        }

        // With no service yet, nothing starts and the state stays as it was, so a later call can
        // try again.
        val service = ServiceLocator.getInstance().serviceManager.servicePeek() ?: return
        if (titlesState.value !is ViewState.Idle) {
            return
        }

        titlesState.value = ViewState.Loading()
        disposables += fetchCollection(service, cid)
                .subscribe(CollectionsSuccessConsumer(this), CollectionsErrorConsumer(this))
    }

    /**
     * The cid branch returns the channel request as it is. The other branch maps the repository's
     * channel through CollectionsMapper and tags the list with the publisher channel as its
     * profile id.
     */
    fun fetchCollection(service: Service, cid: String?): Single<CollectionList> {
        val single = if (cid != null) {
            PublicationRequests.getPublicationChannel2(service, cid)
        } else {
            ServiceLocator.getInstance().publicationChannelRepository
                    .getPublicationChannel(
                            service,
                            profileConfig.publisherChannel,
                            3600000L, // one hour
                            true
                    )
                    .map(CollectionsMapper(this))
                    .map { CollectionList(it).apply { profileId = ServiceLocator.getInstance().appSettings.oemBuildParams.publisherChannel } }
        }
        // Both branches run their work on io and deliver results on the main thread, where the
        // consumers write the LiveData values.
        return single.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }
}
