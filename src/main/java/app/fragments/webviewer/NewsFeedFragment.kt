/*
 * Shows the feed of homeFeedSection in a NativeSmartFlow view. On view creation it injects the
 * view model factory and inflates the layout. It then wires the smart-flow callbacks: an opened
 * article is shown in place, an article event opens the reader at the comment, and closing presses
 * back on the hosting activity, while mode and navigation changes are ignored. Finally it starts
 * Category mode, adds the section's feed and records a page view.
 */
package app.fragments.webviewer

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import app.reader.client.main.ui.feed.model.ArticleSection
import app.article.actions.comments.Comment
import app.articles.feed.ArticlesViewModel
import app.torsatra.BaseNavigator
import app.di.AppComponentHolder
import app.di.ServiceLocator
import app.feed.CategoryFeed
import app.issue.parse.Article
import app.reading.actions.ArticleArgs
import app.reading.webbridge.ArticleHtmlController.ViewMode
import com.evsanor.pressreader.android.reading.seltanix.NativeSmartFlow
import com.evsanor.pressreader.android.reading.smartflow.ArticleHtmlWebViewRoot
import com.evsanor.stlouis.android.hc.R
import javax.inject.Inject

class NewsFeedFragment : BaseController() {
    /**
     * Must be assigned before onCreateView. It supplies the feed, its key and the analytics path;
     * an unset value throws on first access.
     */
    lateinit var homeFeedSection:ArticleSection
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        AppComponentHolder.getComponent()?.inject(this)
        val view = inflater.inflate(R.layout.newsfeed, container, false)
        val smartFlow = view.findViewById<NativeSmartFlow>(R.id.webview)

        smartFlow.setListener(object : ArticleHtmlWebViewRoot.SmartFlowListener() {
            override fun onArticleOpened(article: Article) {
                smartFlow.showArticle(article)
            }

            override fun onArticleEvent(article: Article, comment: Comment) {
                smartFlow.showReader(article, comment)
            }

            override fun onModeChanged(mode: ViewMode) {}
            override fun onNavigate(titleBar: String, openInBrowser: Boolean) {}

            override fun onClosed() {
                // If no activity is found from the view's context, closing does nothing.
                BaseNavigator.findActivity<Activity>(view.context)?.onBackPressed()
            }
        })
        smartFlow.let {
            // The inflated root is cast to ViewGroup and would throw if it were not one. The view
            // model is taken from this controller's store, so repeated view creation in the same
            // store reuses one ArticlesViewModel.
            it.initMode(ViewMode.Category, view as ViewGroup, ArticleArgs(), viewLifecycleOwner, ViewModelProvider(getViewModelStore(), viewModelFactory).get(ArticlesViewModel::class.java))
            it.addCategory(CategoryFeed(it.service, homeFeedSection, homeFeedSection.key))

            val instance = ServiceLocator.getInstance()
            // A section named "Sports" is tracked as "/category/Sports".
            instance.analyticsTracker.trackPageView("/category/" + homeFeedSection.name)
        }


        return view
    }
}

/** Members injection: the screen's view model factory comes from the graph. */
private fun app.di.Component.inject(target: NewsFeedFragment) {
    target.viewModelFactory = viewModelFactory.get()
}
