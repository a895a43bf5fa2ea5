package app.fragments.webviewer

import android.app.Activity
import android.view.View
import app.article.actions.comments.Comment
import app.issue.parse.Article
import app.torsatra.BaseNavigator
import com.evsanor.pressreader.android.reading.smartflow.ArticleHtmlWebViewRoot
import com.evsanor.stlouis.android.hc.R

/**
 * The news feed's flow events: articles and comments open inside the flow, its loading state
 * shows in the screen's progress bar, and closing the flow acts as Back.
 */
class SmartFlowListener(private val controller: NewsFeedController, private val view: View) :
    ArticleHtmlWebViewRoot.SmartFlowListener() {

    override fun onArticleOpened(article: Article) {
        controller.smartFlowView?.showArticle(article)
    }

    override fun onArticleEvent(article: Article, comment: Comment) {
        controller.smartFlowView?.showReader(article, comment)
    }

    override fun onLoading(show: Boolean) {
        view.findViewById<View>(R.id.progress_bar)?.visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun onClosed() {
        BaseNavigator.findActivity<Activity>(view.context)?.onBackPressed()
    }
}
