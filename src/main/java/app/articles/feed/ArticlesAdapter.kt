/*
 * Shows articles one per page, each page a FrameLayout as wide as the real screen holding a
 * details view obtained from articlesViewContract. In single mode the adapter reports one item and
 * always binds currentArticle; otherwise it binds articles by position. After each bind, the view
 * and its position are handed back to the contract through showDetailsAt.
 */
package app.articles.feed

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import app.article.loader.ArticleLoader
import app.features.NewsApi
import app.issue.parse.Article
import app.reading.webbridge.ArticleHtmlController
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.reading.seltanix.ArticleDetailsView

class ArticlesAdapter(val articles: MutableList<Article> = ArrayList<Article>(), var singleMode: Boolean = false, var service: Service? = null, private val currentArticle: Article, private val mode: ArticleHtmlController.ViewMode, private val articlesViewContract: ArticleDetailsProvider, private val displayOptions: ArticleLoader.LoadCallback?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    inner class ArticleHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val articleView: ArticleDetailsView

        init {
            // The cast and child index 0 depend on onCreateViewHolder wrapping the details view as
            // the container's only child.
            val container: FrameLayout = (itemView as FrameLayout)
            articleView = container.getChildAt(0) as ArticleDetailsView
        }

    }

    override fun getItemCount(): Int {
        // Single mode ignores the list size, so even an empty articles list yields one page.
        return if (this.singleMode) 1 else articles.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder: ArticleHolder = (holder as ArticleHolder)
        // In single mode position is always 0 and currentArticle is used; otherwise position
        // indexes articles directly, so the list must match what the adapter was last notified of.
        val article: Article = (if (singleMode) currentArticle else articles.get(position))
        viewHolder.articleView.bindArticle(article, service, null, article.defaultPage, mode, this.displayOptions)

        articlesViewContract.showDetailsAt(viewHolder.articleView, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val container: FrameLayout = FrameLayout(parent.getContext())
        // Using the real screen width makes each page fill the screen horizontally, whatever the
        // parent's own width.
        container.layoutParams = RecyclerView.LayoutParams(NewsApi.getRealScreenSize(parent.getContext()).x, ViewGroup.LayoutParams.MATCH_PARENT)
        val details: ArticleDetailsView = articlesViewContract.getDetailsView()
        container.addView(details)
        return ArticleHolder(container)
    }

}
