/*
 * Holds LiveData for the article list, the current service, loading and connection state, and a
 * limit flag, with the list taken from a bound ArticleListAdapter's source extraItems.
 * bindPresenter stores the adapter, publishes its current items, and registers a data observer
 * that republishes the whole list on any change notification. It also subscribes to
 * ServiceChangedEvent on the event bus; only events for a primary service pass, and on the main
 * thread they update serviceData and republish the list. The bus subscription is kept in
 * disposables and ended in onCleared.
 */
package app.articles.feed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.RecyclerView
import app.ads.slot.AdSlot
import app.analytics.tracking.CompositeTracker
import app.collections.ui.ArticleListAdapter
import app.events.EventBus
import app.feed.ArticleListFeed
import app.issue.parse.Article
import app.core.events.ServiceChangedEvent
import com.evsanor.pressreader.android.core.Service
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Predicate

class ArticlesViewModel(val analyticsService: CompositeTracker, val advertisementFramework: AdSlot) : ViewModel() {


     /**
      * Every callback ignores the range arguments and republishes the full extraItems list, or
      * null when the adapter has no source; assigning value must happen on the main thread, as
      * LiveData requires.
      */
     class ArticlesDataObserver(val adapter: ArticleListAdapter, val viewModel: ArticlesViewModel, val presenter: ArticleListAdapter) : RecyclerView.AdapterDataObserver() {


         override fun onChanged() {
             viewModel.articlesData.value = adapter.source?.extraItems
         }

         override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
             viewModel.articlesData.value = adapter.source?.extraItems
         }

         override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) {
             onItemRangeChanged(positionStart, itemCount)
             viewModel.articlesData.value = adapter.source?.extraItems
         }

         override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
             viewModel.articlesData.value = adapter.source?.extraItems
         }

         override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
             viewModel.articlesData.value = adapter.source?.extraItems
         }

         override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
             viewModel.articlesData.value = adapter.source?.extraItems
         }

     }


    // Lets through only events whose service is the primary one
    object ServiceAddedFilter  : Predicate<Any> {
        /**
         * The cast assumes each item is a ServiceChangedEvent; any other object throws
         * ClassCastException.
         */
        override fun test(serviceAdded: Any): Boolean {
             return (serviceAdded as ServiceChangedEvent).service.isPrimary
        }
    }

    /**
     * Runs on the main thread because bindPresenter applies observeOn before subscribing, so
     * setting both LiveData values directly is allowed here.
     */
    class PrimaryAccountConsumer<T>(val adapter: ArticleListAdapter, val viewModel: ArticlesViewModel, val presenter: ArticleListAdapter): Consumer<Any> {


        override fun accept(primaryAccountChanged: Any) {
            viewModel.serviceData.value = (primaryAccountChanged as ServiceChangedEvent).service
            viewModel.articlesData.value = adapter.source?.extraItems
        }
    }

    var presenter: ArticleListAdapter? = null
    
    /**
     * Holds null when the bound adapter has no source.
     */
    val articlesData = MutableLiveData<List<Article?>>()
    val articles: LiveData<List<Article?>> = articlesData

    val serviceData = MutableLiveData<Service?>()
    val service: LiveData<Service?> = serviceData


    val loadingData = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean> = loadingData


    val connectedData = MutableLiveData<Boolean>()
    val connected: LiveData<Boolean> = connectedData

    /**
     * Exposed as mutable only, so observers and writers share this one field.
     */
    val limitReached = MutableLiveData<Boolean>()


    /**
     * Collects the event bus subscriptions made in bindPresenter so onCleared can end them
     * together.
     */
    val disposables = CompositeDisposable()


    override fun onCleared() {
        disposables.dispose()
    }


    fun bindPresenter(presenter: ArticleListAdapter?) {
        // A null argument keeps any earlier binding unchanged.
        if (presenter == null) {
            return
        }

        this.presenter = presenter

        // Publishing right away gives observers the current items before any change notification
        // arrives.
        articlesData.value = presenter.source?.extraItems

        // Each call adds another observer, so binding the same adapter twice makes every change
        // publish twice.
        presenter.registerAdapterDataObserver(ArticlesDataObserver(presenter, this, presenter))

        // The filter runs on the thread that posted the event, and only the consumer is moved to
        // the main thread.
        disposables.add(EventBus.listen(ServiceChangedEvent::class.java).filter(ServiceAddedFilter).observeOn(AndroidSchedulers.mainThread()).subscribe(PrimaryAccountConsumer<ServiceChangedEvent?>(presenter, this, presenter)));
    }


    fun trackEvent(event: String, direction: String, article: Article) {
        // The final flag is true only when the bound adapter's source is an ArticleListFeed; it is
        // false when no adapter is bound or its source is null.
        analyticsService.onArticleNavigated(event, direction, article, this.presenter?.source is ArticleListFeed)
    }
}
