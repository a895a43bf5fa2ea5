/*
 * Base for hub list adapters that turn HubItemView entries into publication, document and
 * placeholder thumbnails, plus a loading cell. The RecyclerView callbacks only forward to open
 * hooks: creation runs createItemHolder then createView, binding runs bindHolder, and recycling
 * runs recycleHolder, so a subclass overrides those hooks rather than the callbacks. Each item's
 * type becomes the viewType that createView receives. List changes are diffed by DIFF_CALLBACK.
 */
package app.localstore.hub

import android.graphics.Point
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil.ItemCallback
import androidx.recyclerview.widget.RecyclerView
import app.article.actions.gifts.CampaignPromo
import app.catalog.sync.Publication
import app.reader.ui.BaseListAdapter
import app.issue.dialog.NewspaperThumbnailWithDefault
import app.issue.dialog.ThumbnailFromDocument
import app.toolbar.ToolbarUtils
import app.util.JsonUtils
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.model.HubItem
import com.evsanor.pressreader.android.publications.model.HubItemView
import com.evsanor.pressreader.android.v2.thumbnail.view.ThumbnailView
import com.evsanor.stlouis.android.hc.R
import io.reactivex.disposables.CompositeDisposable
import publications.covers.RoundedCover

abstract class PublicationAdapter(
    val baseUrl: String,
    val pageSize: Point,
    val fillHeight: Boolean,
    val subscription: CompositeDisposable,
    val mode: NewspaperFilter.Mode
) :
    BaseListAdapter<HubItemView<*>, RecyclerView.ViewHolder>(DIFF_CALLBACK) {
    /**
     * Read by createPublicationItem when a cell is bound, as is showDates, so changing either
     * affects only cells bound afterwards.
     */
    var headerVisible = false
    var showDates = false

    open class ItemHolder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * The value returned here is the viewType that createView later receives, so every item type
     * needs a case there or creation throws.
     */
    override fun getItemViewType(position: Int): Int {
        return getItem(position).type
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because createItemHolder, the only source of holders here, returns an
        // ItemHolder.
        bindHolder(holder as ItemHolder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createItemHolder(parent, viewType)
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        recycleHolder(holder as ItemHolder)
    }

    /**
     * Builds the cover from the shared disposables, base URL, page size, the current headerVisible
     * and showDates flags, and the filter mode.
     */
    open fun createPublicationItem(newspaper: Publication): RoundedCover {
        return RoundedCover(
            newspaper, subscription, baseUrl,
            pageSize.x, pageSize.y, headerVisible, false, showDates, mode
        )
    }

    /**
     * Width wraps content; height matches the parent when fillHeight is set and wraps content
     * otherwise.
     */
    open fun createThumbnailView(parent: ViewGroup): ThumbnailView {
        val view = ThumbnailView(parent.context, null)
        view.setLayoutParams(
            RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                if (fillHeight) ViewGroup.LayoutParams.MATCH_PARENT else ViewGroup.LayoutParams.WRAP_CONTENT
            )
        )
        return view
    }

    open fun createView(parent: ViewGroup, viewType: Int): View {
        when (viewType) {
            // Types 4, 21, 22 and 23 all share the thumbnail cell; bindHolder tells them apart by
            // item class.
            4, 21, 22, 23 -> return createThumbnailView(
                parent
            )
            // Type 16 gets the loading cell, which bindHolder leaves as inflated.
            16 -> {
                return ToolbarUtils.getLayoutInflater(parent)
                    .inflate(R.layout.pr_loading_cell, parent, false)
            }
            else -> throw IllegalArgumentException("PublicationAdapter.createView invalid viewType $viewType")
        }
    }

    open fun bindHolder(holder: ItemHolder, position: Int) {
        // Any item class not listed below falls to the empty branch and keeps the view as created.
        when (val item = getItem(position)) {
            is HubItemView.Publication -> {
                val view = holder.itemView as ThumbnailView
                // View options from the first item are applied before the cover is bound.
                JsonUtils.applyViewOptions(
                    view,
                    item.firstItem()
                )
                view.bind(
                    createPublicationItem(
                        item.firstItem().newspaper
                    )
                )
            }
            is HubItemView.FeaturedContentDocument -> {
                val view = holder.itemView as ThumbnailView
                view.showTitle = true
                view.showDate = true
                view.showDownload = true
                // The document data and the adapter position go to ThumbnailFromDocument; the base
                // URL comes from the current CampaignPromo value, or an empty string when it has
                // none.
                val data = item.firstItem().document.data
                view.bind(
                    ThumbnailFromDocument(
                        subscription,
                        CampaignPromo.getInstance().getValue()?.baseUrl ?: "",
                        pageSize.x,
                        pageSize.y,
                        data,
                        position
                    )
                )
            }
            is HubItemView.FeaturedContentPlaceholder -> {
                val view = holder.itemView as ThumbnailView
                view.showTitle = true
                view.showDate = true
                // A placeholder shows title and date but hides the download control, and uses the
                // adapter's own baseUrl.
                view.showDownload = false
                view.bind(
                    NewspaperThumbnailWithDefault(
                        subscription,
                        baseUrl,
                        pageSize.x,
                        pageSize.y
                    )
                )
            }
            is HubItemView.FeaturedContentNewspaper -> {
                // Handled the same way as a plain Publication: options from the first item, then a
                // RoundedCover of its newspaper.
                val view = holder.itemView as ThumbnailView
                JsonUtils.applyViewOptions(
                    view,
                    item.firstItem()
                )
                view.bind(
                    createPublicationItem(
                        item.firstItem().newspaper
                    )
                )
            }
            else -> {}
        }
    }

    open fun createItemHolder(parent: ViewGroup, viewType: Int): ItemHolder {
        return ItemHolder(createView(parent, viewType))
    }

    /**
     * Only ThumbnailView cells are cleared; the loading cell is left as it is.
     */
    open fun recycleHolder(holder: ItemHolder) {
        val view = holder.itemView
        if (view is ThumbnailView) {
            view.clearThumbnail()
        }
    }

    companion object {
        private val DIFF_CALLBACK: ItemCallback<HubItemView<*>> =
            object : ItemCallback<HubItemView<*>>() {
                // Identity is decided by ids alone, so DiffUtil updates a cell in place rather
                // than replacing it while an item keeps its ids.
                public override fun areItemsTheSame(
                    oldItem: HubItemView<*>,
                    newItem: HubItemView<*>
                ): Boolean {
                    return oldItem.equalsByIds(newItem)
                }

                public override fun areContentsTheSame(
                    oldItem: HubItemView<*>,
                    newItem: HubItemView<*>
                ): Boolean {
                    // DiffUtil asks this only for items that matched by ids; full equality decides
                    // whether the cell is rebound.
                    return oldItem == newItem
                }
            }
    }
}
