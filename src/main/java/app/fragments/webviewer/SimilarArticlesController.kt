/*
 * Shows articles similar to a given one in a NativeSmartFlow view. article must be set before the
 * view is created, and the app component must exist then, or the lateinit factory is read before
 * it is set and throws. A private listener routes the flow's callbacks: opened articles and
 * comment events are shown in the same flow, and closing triggers back on the hosting activity.
 */
package app.fragments.webviewer

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import app.article.actions.comments.Comment
import app.torsatra.BaseNavigator
import app.articles.feed.ArticlesViewModel
import app.di.AppComponentHolder
import app.di.ServiceLocator
import app.issue.parse.Article
import app.reading.actions.ArticleArgs
import app.reading.webbridge.ArticleHtmlController
import com.evsanor.pressreader.android.reading.seltanix.NativeSmartFlow
import com.evsanor.pressreader.android.reading.smartflow.ArticleHtmlWebViewRoot
import com.evsanor.stlouis.android.hc.R

class SimilarArticlesController : BaseViewController() {
    lateinit var viewModelFactory: ViewModelProvider.Factory

    lateinit var article: Article

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        val component = AppComponentHolder.component
        if (component != null) {
            viewModelFactory = component.viewModelFactory.get()
        }

        val view = inflater.inflate(R.layout.newsfeed, container, false)

        val smartFlow = view.findViewById<NativeSmartFlow>(R.id.webview).apply {
            setListener(SimilarArticlesListener(view, this@apply, this@SimilarArticlesController))
            // The articles view model comes from this controller's own view-model store, built
            // with the app factory.
            initMode(
                ArticleHtmlController.ViewMode.Similar,
                view as ViewGroup,
                ArticleArgs(),
                viewLifecycleOwner,
                ViewModelProvider(this@SimilarArticlesController.getViewModelStore(), viewModelFactory).get(ArticlesViewModel::class.java)
            )
        }
        smartFlow.openSimilarArticles(article)
        ServiceLocator.getInstance().analyticsTracker.trackPageView("/similar-articles")
        return view
    }

    private class SimilarArticlesListener(private val view: View, private val flow: NativeSmartFlow, controller: SimilarArticlesController) : ArticleHtmlWebViewRoot.SmartFlowListener() {

        override fun onArticleOpened(article: Article) {
            flow.showArticle(article)
        }

        /**
         * Closing goes to onBackPressed of the activity found from the view's context; nothing
         * happens if no activity is found.
         */
        override fun onClosed() {
            BaseNavigator.findActivity<android.app.Activity>(view.context)?.onBackPressed()
        }

        override fun onNavigate(titleBar: String, z: Boolean) {
        }

        override fun onArticleEvent(article: Article, comment: Comment) {
            flow.showReader(article, comment)
        }

        override fun onModeChanged(m: ArticleHtmlController.ViewMode) {
        }

    }

}
