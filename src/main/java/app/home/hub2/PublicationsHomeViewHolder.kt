/*
 * Binds a data block of newspapers to a `PublicationsHomeView` and keeps the view's saved state
 * when the same data is bound again. The hash of the last bound data decides whether `savedState`
 * is handed back to the view or discarded.
 */
package app.home.hub2

import android.os.Parcelable
import app.article.card.ParallaxViewHolder
import app.feed.item2.DataBlockItem
import app.feed.item2.FeedItem
import app.seltanix.handlers.FlowBlockListener
import app.opinion.ui.PreviewSizer
import app.reading.webbridge.ArticleHtmlController
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.home.view.PublicationsHomeView
import com.evsanor.pressreader.android.publications.model.toHubItemViewPublications
import pdf.scope.ArticleScope

class PublicationsHomeViewHolder(itemView: PublicationsHomeView) : ParallaxViewHolder<FeedItem>(itemView) {

    /**
     * `bind` only reads this or clears it to null.
     */
    var savedState: Parcelable? = null
    /**
     * Starts at 0, so a first bind reuses `savedState` only if the data's hash happens to be 0.
     */
    var lastItemHash = 0
    val itemView: PublicationsHomeView
        get() = super.itemView as PublicationsHomeView

    override fun bind(service: Service, model: FeedItem, listener: FlowBlockListener, articleScope: ArticleScope?, previewSizer: PreviewSizer, viewMode: ArticleHtmlController.ViewMode) {
        val item = model as DataBlockItem
        val itemView = itemView
        val data = item.data
        itemView.singleTitle = data.singleTitle
        itemView.idObject = data.filter
        val currentHash = data.hashCode()
        var lastState: Parcelable? = null
        // An equal hash means the same data is being bound again, so the earlier state is reused.
        // A different hash drops the state so that it is not applied to other content.
        if (currentHash == lastItemHash) {
            lastState = savedState
        } else {
            savedState = null
        }
        // A null query is passed as an empty string, and the filter mode is always `All`.
        itemView.bindNewspapers(data.newspapers.toHubItemViewPublications(), data.query ?: "", lastState, NewspaperFilter.Mode.All)
        // Stored after binding so that the next call compares against this data.
        lastItemHash = currentHash
    }

    public override fun bindContent() {}
}
