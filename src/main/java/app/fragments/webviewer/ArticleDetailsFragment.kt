/*
 * Builds a single-article reading screen on top of the controller lifecycle. onCreateView picks a
 * feed (articleSource, else the current global feed) and loads its first page into an
 * ArticleListAdapter bound to a view model. It then creates an ArticlesView, installs an
 * ArticleActionHandler as presenter and listener, opens the article and scrolls to it; with no
 * article it logs and pops itself. onAttach starts a 20-second timer that reports a timed
 * analytics event unless isLoaded is set, and onDetach disposes that timer and runs
 * onDetachCallback.
 */
package app.fragments.webviewer

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.lifecycle.ViewModelProvider
import app.ads.slot.AdSlot
import app.analytics.tracking.CompositeTracker
import app.article.actions.ArticlePresenter
import app.article.loader.ArticleLoader
import pdf.scope.ArticleScope
import app.articles.feed.ArticlesViewModel
import app.torsatra.BaseNavigator
import app.collections.ui.ArticleListAdapter
import app.di.AppComponent
import app.di.AppComponentHolder
import app.di.FrameworkProvider
import app.di.ServiceLocator
import app.feed.BookmarksProvider
import app.feed.CollectionFeed
import app.feed.DataProvider
import app.feed.FeedHolder
import app.issue.parse.Article
import app.logging.AppLog
import app.reading.webbridge.ArticleHtmlController.ViewMode as ArticleMode
import com.evsanor.pressreader.android.reading.seltanix.articlesview.ArticlesView
import com.evsanor.pressreader.android.reading.seltanix.model.Collection
import com.evsanor.stlouis.android.hc.R
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit

/**
 * Article details view controller. Opens a single article in an [ArticlesView].
 */
class ArticleDetailsFragment : BaseController() {

    /**
     * Resolved from the service locator when the controller is constructed; used by the read timer
     * and by the article-viewed event.
     */
    @JvmField val mAnalyticsTracker: CompositeTracker = ServiceLocator.getInstance().analyticsTracker

    /**
     * Cleared in onDestroyView, so anything added here lives until the view is torn down.
     */
    val createSubscriptions = CompositeDisposable()
    /**
     * Cleared in onDetach; holds the read timer, so leaving the screen within 20 seconds cancels
     * its event.
     */
    val detachSubscriptions = CompositeDisposable()

    @JvmField var articlesView: ArticlesView? = null
    @JvmField var articleController: ArticlePresenter? = null
    var articleSource: DataProvider? = null
    var pdfDocumentController: ArticleScope? = null
    /**
     * When true at attach time, the read timer is not started.
     */
    @JvmField var isLoaded: Boolean = false
    var onDetachCallback: Runnable? = null
    var article: Article? = null
    var postTranslation: ArticleLoader.LoadCallback? = null
    lateinit var mAdvertisementFramework: AdSlot
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Ignores the emitted value; when the timer completes it only starts the timed analytics event
     * for this controller's activity.
     */
    private class ArticleReadCounter constructor(private val controller: ArticleDetailsFragment) : Consumer<Any> {
        override fun accept(value: Any?) {
            controller.mAnalyticsTracker.onNAVSensorTimerStart(controller.activity, "Article Details")
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        articleController?.menuController?.primaryPresenter?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onAttach(view: View) {
        super.onAttach(view)

        // Starts the 20 second read timer unless the article is already loaded.
        if (!isLoaded) {
            // Single.timer emits once on the main thread after 20 seconds; each attach while not
            // loaded adds a new timer.
            detachSubscriptions.add(Single.timer(20, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                                        .subscribe(ArticleReadCounter(this)))
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        val view = inflater.inflate(R.layout.viewcontroller_articleview, container, false)

        // articleSource takes precedence; the global current feed is used only when it is null.
        val feed: DataProvider = articleSource ?: FeedHolder.getCurrentFeed()

        val adapter: ArticleListAdapter = ArticleListAdapter(
                feed,
                null,
                null,
                null,
                ArticleMode.SmartFlow
        )
        adapter.appendPage(0)

        val dp: DataProvider? = feed
        // A CollectionFeed is unwrapped to its inner provider. The hashtag is the collection name
        // only when that provider is a BookmarksProvider whose collection is not read-later; a
        // plain feed or a read-later collection gives null.
        val source: DataProvider? = if (dp is CollectionFeed<*>) {
            dp.provider
        } else {
            dp
        }
        val collection: Collection? = (source as? BookmarksProvider)?.collection
        val name: String? = if (collection != null && !collection.isReadLater()) {
            collection.name
        } else {
            null
        }

        article?.let {
            (AppComponentHolder
                    .getComponent() as AppComponent?)
                    ?.let { appComponent: AppComponent ->
                        viewModelFactory = appComponent.viewModelFactoryProvider
                                .get()

                        mAdvertisementFramework = FrameworkProvider.frameworkOf(appComponent.holder)
                    }

            // viewModelFactory and mAdvertisementFramework are lateinit and are assigned only when
            // the app component is available; if it is null, reading them here throws
            // UninitializedPropertyAccessException.
            val viewModel: ArticlesViewModel = ViewModelProvider(getViewModelStore(), viewModelFactory).get(ArticlesViewModel::class.java)
            viewModel.bindPresenter(adapter)

            val articlesView = ArticlesView(view.context, this, viewModel, mAdvertisementFramework).apply {
                setOnlineFeed(true)
            }.also {
                this.articlesView = it
            }

            articlesView.explicitHashtag = name

            val parent: LinearLayout = view.findViewById(R.id.root_view)
            parent.addView(articlesView)

            // Re-reads the mutable property into a non-null local for the calls below; a null
            // value throws IllegalArgumentException with this message.
            val current = requireNotNull(this.article) { "Attempt to touch null article" }

            articleController?.setArticle(current)
            articlesView.onArticleSelectedListener = ArticleSelectListener(this)

            val altGetter: ArticleDetailsGetter? = ArticleDetailsGetter(this)
            val toolsGetter: ArticleToolsGetter? = ArticleToolsGetter(this)
            val pageGetter: PagePreviewGetter? = PagePreviewGetter(this)

            ArticleActionHandler(
                    this,
                    this,
                    altGetter,
                    toolsGetter,
                    articleSource,
                    pageGetter
            ).run {
                // The action handler replaces any presenter set earlier, and is given the article
                // too (its article view's updates reach it).
                articleController = this
                setArticle(current)
                articlesView.listener = this
            }

            articlesView.pdfDocumentController = pdfDocumentController
            // The service is looked up by the issue's service name, which is null when the issue
            // or its data is absent.
            articlesView.service = ServiceLocator.getInstance().serviceManager.getService(current.issue?.issueData?.serviceName)
            articlesView.mode = ArticleMode.TopNews

            articlesView.postTranslation = postTranslation
            articlesView.openArticle(current)
            articlesView.articles.scrollToPosition(adapter.indexOfItem(current))
        } ?: run {
            // Without an article there is nothing to show, so the controller logs and pops itself
            // from the router.
            AppLog.error("ArticleDetailsViewController", "Trying to open null article")
            router.popCurrentController()
        }

        // The viewed event is sent only when an Activity can be found from the view's context.
        article?.let {
            BaseNavigator.findActivity<android.app.Activity>(view.context)
                ?.apply {
                    mAnalyticsTracker.onArticleViewed(this, it)
                }
        }

        return view
    }

    override fun onDestroyView(view: View) {
        createSubscriptions.clear()
        // Detaches whichever presenter is current, which after onCreateView is the
        // ArticleActionHandler.
        articleController?.detach()
        super.onDestroyView(view)
    }

    override fun onDetach(view: View) {
        super.onDetach(view)

        detachSubscriptions.clear()
        // Runs after the timer is disposed, on every detach.
        onDetachCallback?.run()
    }
}
