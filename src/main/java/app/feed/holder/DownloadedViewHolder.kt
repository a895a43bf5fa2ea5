/*
 * Shows a downloaded-publication entry in the feed by handing its view model to a DownloadedView.
 */
package app.feed.holder

import app.article.card.ParallaxViewHolder
import app.feed.item2.FeedItem
import app.feed.model.DownloadedItemModel
import app.seltanix.handlers.FlowBlockListener
import app.opinion.ui.PreviewSizer
import app.reading.webbridge.ArticleHtmlController
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.oem.publications.view.DownloadedView

class DownloadedViewHolder(itemView: DownloadedView) : ParallaxViewHolder<FeedItem>(itemView) {

    /**
     * Only the model is used; the cast throws if a FeedItem other than DownloadedItemModel reaches
     * this holder, and the other arguments are ignored.
     */
    override fun bind(service: Service, model: FeedItem, listener: FlowBlockListener, scope: pdf.scope.ArticleScope?, articlePreviewLayoutManager: PreviewSizer, mode: ArticleHtmlController.ViewMode) {
        val downloadedView = itemView as DownloadedView
        val itemModel = (model as DownloadedItemModel).vmModel
        downloadedView.bindModel(itemModel)
    }

    /**
     * Left empty because bind already fills the whole view.
     */
    override fun bindContent() {}
}
