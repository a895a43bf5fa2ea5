/*
 * Shows one article in a detail screen. onCreateView inflates the layout and places a new
 * ArticleDetailsView in the root frame. onAttach builds a presenter that shows the article with
 * its origin page, but only when an article was set. The presenter's article, source and share
 * callbacks open pages through pageController on dialogRouter. onDetach detaches the presenter and
 * drops it, so each attach builds a fresh one, and activity results reach its menu presenter only
 * while it exists.
 */
package app.fragments.webviewer

import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.Toolbar
import app.issue.parse.Article
import app.issue.parse.Page
import app.logging.AppLog
import app.features.NewsApi
import app.article.actions.ArticlePresenter
import app.reader.client.main.ui.feed.model.ArticleSection
import com.evsanor.pressreader.android.reading.seltanix.ArticleDetailsView
import com.evsanor.pressreader.android.reading.seltanix.views.AnimatedPagePreview
import com.evsanor.pressreader.android.reading.seltanix.views.ArticleToolsBlock
import com.evsanor.stlouis.android.hc.R

class ArticleDetailsController : BaseController() {
    /**
     * Non-null only between onAttach and onDetach, so activity results that arrive outside that
     * window are dropped by the safe calls below.
     */
    var articleController: ArticlePresenter? = null

    /**
     * Assigned in onCreateView; the presenter reads it through a lambda, so it must not be touched
     * before the view exists.
     */
    lateinit var articleDetailsView: ArticleDetailsView

    /**
     * Must be set before attach; when it is null, onAttach only logs and no presenter is made.
     */
    @JvmField
    var article: Article? = null
    @JvmField
    var origin: Page? = null

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        articleController?.menuController?.primaryPresenter?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onAttach(view: View) {
        if (article != null) {
            // The views are passed as lambdas over the attached view instead of being looked up
            // here.
            articleController = object : ArticlePresenter(this,
                    { articleDetailsView },
                    { view.findViewById<ArticleToolsBlock>(R.id.articleToolsBlock) },
                    null,
                    { view.findViewById<AnimatedPagePreview>(R.id.page_preview) }) {
                override fun onArticleClicked(article: Article) {
                    pageController.openArticle(dialogRouter, article)
                }
                override fun onSourceClicked(section: ArticleSection) {
                    pageController.openHomeFeedSection(dialogRouter, section)
                }
                override fun onArticleShared(article: Article) {
                    pageController.openArticlePage(dialogRouter, article)
                }
            }
            // Non-null asserts rely on the article check above and the assignment just made;
            // origin may be null.
            articleController!!.showArticle(article!!, origin)
        } else {
            AppLog.debug("ArticleDetailsViewController", "Trying to open null article")
        }
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup,
                              savedViewState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.article_view, container, false)

        articleDetailsView = ArticleDetailsView(container.context, null,
                view.findViewById<Toolbar>(R.id.toolbar),
                view.findViewById<View>(R.id.bottom_toolbar))
        val container = view.findViewById<FrameLayout>(R.id.root_frame_view)
        container.addView(articleDetailsView)
        // post runs setupCoordinator on a later main-loop pass, after the addView above has taken
        // effect.
        articleDetailsView.post { articleDetailsView.setupCoordinator(view.findViewById<Toolbar>(R.id.toolbar)) }
        // On large screens the view is pushed below an action-bar-high gap; for example, 56dp at
        // density 2.0 gives a top margin of 112px.
        if (NewsApi.isLargeScreen()) {
            // The cast holds because addView into a FrameLayout gives the child
            // FrameLayout.LayoutParams.
            val layoutParams = articleDetailsView.layoutParams as FrameLayout.LayoutParams
            val value = TypedValue()
            // If the theme does not resolve actionBarSize, the margin keeps its layout value.
            if (view.context.theme.resolveAttribute(android.R.attr.actionBarSize, value, true)) {
                layoutParams.topMargin = TypedValue.complexToDimensionPixelSize(value.data, view.resources.displayMetrics)
            }
            // Assigning the params back requests a new layout, so the changed margin is applied.
            articleDetailsView.layoutParams = layoutParams
        }
        return view
    }

    override fun onDetach(view: View) {
        articleController?.detach()
        articleController = null
        super.onDetach(view)
    }
}
