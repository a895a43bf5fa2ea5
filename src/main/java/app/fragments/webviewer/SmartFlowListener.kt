package app.fragments.webviewer

import android.app.Activity
import android.view.View
import app.article.actions.comments.Comment
import app.issue.parse.Article
import app.issues.callbacks.PublicationsViewModelImpl
import app.torsatra.BaseNavigator
import com.evsanor.pressreader.android.reading.smartflow.ArticleHtmlWebViewRoot

/**
 * The news feed's flow events: articles and comments open inside the flow, its onboarding card's button opens the
 * interests / publications picker (add-only for the half-filled card), and closing the flow acts as Back.
 */
class SmartFlowListener(private val controller: NewsFeedController, private val view: View) :
    ArticleHtmlWebViewRoot.SmartFlowListener() {

    override fun onArticleOpened(article: Article) {
        controller.smartFlowView?.showArticle(article)
    }

    override fun onArticleEvent(article: Article, comment: Comment) {
        controller.smartFlowView?.showReader(article, comment)
    }

    override fun onLoading(onlyAddInterests: Boolean) {
        controller.openHome(if (onlyAddInterests) PublicationsViewModelImpl.MODE_EDIT_INTERESTS else null)
    }

    override fun onClosed() {
        BaseNavigator.findActivity<Activity>(view.context)?.onBackPressed()
    }
}
