/*
 * Builds the hub's article list on top of ArticleListAdapter, in one of two layouts chosen once in
 * `init`. With the start experiment on, three fixed leading items come first and the articles are
 * paged in after them. Index lookups and clearing both respect those fixed items. Otherwise each
 * newspaper that has a model contributes an issue row and a data block. Binding also sets the
 * bottom divider of section headers, and item clicks from the FeedDelegate are forwarded to
 * `listener2`.
 */
package app.hub.flow

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.article.card.ParallaxViewHolder
import app.article.card.SectionHeaderHolder
import app.seltanix.handlers.FlowBlockListener
import app.collections.ui.ArticleListAdapter
import app.opinion.ui.PreviewSizer
import app.feed.item.FlowItem
import app.feed.DataProvider
import app.feed.item2.LatestIssueItem
import app.feed.item2.FeedItem2
import app.feed.item2.FeedItem2.FeedType
import app.feed.item2.DataBlockItem
import app.feed.item2.ArticleItem
import app.reading.webbridge.ArticleHtmlController
import app.feed.holder.FeedDelegate
import app.feed.model.EmptyFeedItem
import app.feed.model.SectionHeaderItem
import app.hub.model.DataModel
import app.home.hub2.PublicationsHomeViewHolder
import app.main.flow.FlowUtils
import app.issue.parse.Article
import app.di.ServiceLocator
import app.deviceid.AppSettings.StartScreen
import app.features.NewsApi

class HubFlowAdapter(
    private val isFloatingArticlesExperimentEnabled: Boolean,
    provider: DataProvider,
    articlePreviewLayoutManager: PreviewSizer,
    flowListener: FlowBlockListener,
    isSeltaNixEnabled: Boolean
) : ArticleListAdapter(
    provider,
    FlowUtils.createSettings(isFloatingArticlesExperimentEnabled),
    flowListener,
    null,
    articlePreviewLayoutManager,
    ArticleHtmlController.ViewMode.TopNews,
    false,
    null,
    EmptyFeedItem()
) {
    @JvmField val hubModel = DataModel()
    /**
     * True only when the SeltaNix flag is passed and the hub start screen is not None. It selects
     * the `init` layout and makes `clearItems` do anything at all.
     */
    @JvmField val hasStartExperiment: Boolean

    /**
     * While this is null, item clicks are dropped.
     */
    var listener2: ItemClickListener? = null
    var hasPendingHeader = false

    @JvmField val headerCount = 1
    /**
     * Matches the three fixed items added in experiment mode. Example: an article at index 0 of
     * the base list sits at adapter position 3.
     */
    private val typeOffset = 3
    /**
     * `clearItems` keeps indices 0 through `fixedItemCount`. Example: with 10 items it removes
     * indices 9 down to 3 and leaves 3.
     */
    val fixedItemCount = 2

    private val spanCount = 4

    init {
        hasStartExperiment = isSeltaNixEnabled &&
                ServiceLocator.getInstance().appConfiguration.hub.startScreen != StartScreen.None

        (viewHolderFactory as FeedDelegate).clickListener = DelegateClickListener()

        if (hasStartExperiment) {
            items.add(FlowItem(FeedItem2(FeedType.NEWSPAPER)))
            items.add(FlowItem(DataBlockItem(hubModel)))
            // Built with the value of `hasPendingHeader` at construction, which is still false
            // here.
            items.add(FlowItem(SectionHeaderItem(hasPendingHeader)))
            prefetchThreshold = -1
            // The first page is requested right away, so the fixed items are followed by paged
            // content.
            loadNextPage()
        } else {
            populateNewspapers()
        }
    }

    override fun applyItemLayout(newItems: List<FlowItem>): List<FlowItem> {
        // In floating mode every item is forced to type 1 and the same list is returned. Otherwise
        // the base class decides the layout.
        if (isFloatingArticlesExperimentEnabled) {
            for (flowItem in newItems) {
                flowItem.setType(1)
            }
            return newItems
        } else {
            return super.applyItemLayout(newItems)
        }
    }

    fun populateNewspapers() {
        for (item in hubModel.newspapers) {
            val cid = item.newspaper.cid
            // Newspapers with no entry in `newspapersByCid` are skipped entirely, and a null title
            // becomes an empty string.
            val model = hubModel.newspapersByCid[cid] ?: continue
            items.add(FlowItem(LatestIssueItem(FeedType.NEWSPAPER, item.newspaper.title ?: "", cid, item.newspaper.latestIssueDate, false)))
            items.add(FlowItem(DataBlockItem(
                DataModel(false, hubModel.section, NewsApi.hubSettings(), emptyList(), model)
            )))
        }
    }

    private fun updateFlowBlockState(position: Int, holder: ParallaxViewHolder<*>) {
        // Only non-floating RSS feed items qualify. For any other item the divider is left as it
        // was bound.
        val isRssFeedInFlow = !isFloatingArticlesExperimentEnabled
                && items[position].source is FeedItem2
                && (items[position].source as FeedItem2).type === FeedType.RSS

        if (holder is SectionHeaderHolder) {
            val sh = holder
            var flag = false
            if (isRssFeedInFlow) {
                // The divider shows only when the next item is an ArticleItem with no external
                // source. Example: a header at the last position finds no next item, so the
                // divider is hidden.
                if (position + 1 < items.size) {
                    val next = items[position + 1].source
                    if (next != null && next is ArticleItem) {
                        if (next.article.externalSource == null) {
                            flag = true
                        }
                    }
                }
                sh.setBottomDividerVisible(flag)
            }
        }
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        val parallax = holder as ParallaxViewHolder<*>
        super.onViewRecycled(parallax)
        // Home rows drop their subscriptions and keep their inner list state, so a later bind can
        // restore the scroll position.
        if (parallax is PublicationsHomeViewHolder) {
            val home = parallax
            home.itemView.subscription.clear()
            home.savedState = home.itemView.recyclerState
        }
    }

    override fun clearItems() {
        // Does not call the base implementation. Outside the experiment it removes nothing.
        if (hasStartExperiment) {
            for (i in items.size - 1 downTo fixedItemCount + 1) {
                items.removeAt(i)
            }
        }
    }

    override fun indexOfItem(item: Article): Int {
        return typeOffset + super.indexOfItem(item)
    }

    override fun bindItem(holder: ParallaxViewHolder<*>, position: Int) {
        super.bindItem(holder, position)
        // Runs after the base bind, so the divider setting overrides whatever the base bind set.
        updateFlowBlockState(position, holder)
    }

    interface ItemClickListener {
        fun onViewClicked(view: View)
    }

    private inner class DelegateClickListener : FeedDelegate.OnItemClickListener {
        override fun onItemClick(view: View) {
            if (listener2 != null) {
                listener2!!.onViewClicked(view)
            }
        }
    }

}
