/*
 * Holds the state of one collection's feed screen as three LiveData streams, each exposed
 * read-only through the CollectionModel properties. Construction reads the collection, profile id
 * and cid from the Bundle, marks every stream Idle, and may start two loads: the first newspaper
 * for the cid, and the owning profile when no profile id was passed. Results return on the main
 * thread through consumer objects that take this model, and all subscriptions sit in one
 * CompositeDisposable that onCleared empties.
 */
package app.collections.feed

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
import app.features.NewsApi
import com.evsanor.pressreader.android.reading.seltanix.model.Collection
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.schedulers.Schedulers

class CollectionFeedViewModel(application: Application, private val args: Bundle) :
        AndroidViewModel(application), CollectionModel {

    @JvmField val disposables = CompositeDisposable()
    private val serviceProvider by lazy {
        ServiceLocator.getInstance().servicePromise
    }

    /**
     * With no parcelled collection under this key, a new Collection with the id "latest-news" is
     * used.
     */
    override val collection: Collection = args.getParcelable<Collection>("COLLECTION")
            ?: Collection().apply { collectionId = "latest-news" }
    private val profileId = args.getString("COLLECTION_PROFILE_ID")
    override val cid: String? = args.getString("CID")

    @JvmField val collectionState = MutableLiveData<ViewState<Publication>>()
    override val newspaperState: LiveData<ViewState<Publication>> = collectionState

    @JvmField val titlesState = MutableLiveData<ViewState<String>>()
    override val profileIdState: LiveData<ViewState<String>> = titlesState

    @JvmField val collectionListState = MutableLiveData<ViewState<CollectionList>>()
    override val collectionsState: LiveData<ViewState<CollectionList>> = collectionListState

    /**
     * True in single-title builds, where init skips the newspaper request even when a cid is
     * present.
     */
    override val isLoading get() = ServiceLocator.getInstance().appSettings.oemBuildParams.singleTitleMode

    init {
        collectionState.value = ViewState.Idle()
        titlesState.value = ViewState.Idle()
        collectionListState.value = ViewState.Idle()

        if (!isLoading && cid != null) {
            val filter = NewsApi.createAllFilter()
            filter.cid = cid
            collectionState.value = ViewState.Loading()
            disposables += serviceProvider
                    .getNewspapers(filter)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(FirstItemConsumer(this), NewspaperErrorConsumer(this))
        }

        // A passed profile id is published at once, and the owner is fetched only when there is
        // none and a cid exists. With neither, the titles state stays Idle.
        if (!profileId.isNullOrEmpty()) {
            titlesState.value = ViewState.Success(profileId)
        } else if (cid != null) {
            loadCollection()
        }
    }

    /**
     * Disposing here keeps the consumers, which hold this model, from writing state after the
     * screen is gone.
     */
    override fun onCleared() {
        disposables.clear()
    }

    @MainThread
    override fun loadCollection() {
        // Setting Idle before the guard drops any earlier Loading, Success or Failure, so with a
        // service present each call issues a new owner request. With no service, the state is left
        // Idle.
        titlesState.value = ViewState.Idle()
        val service = ServiceLocator.getInstance().serviceManager.servicePeek() ?: return
        if (titlesState.value !is ViewState.Idle) {
            return
        }

        titlesState.value = ViewState.Loading()
        disposables += PublicationRequests.getOwner(service, cid.orEmpty())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ProfileConsumer(this, service), ProfileErrorConsumer(this))
    }
}
