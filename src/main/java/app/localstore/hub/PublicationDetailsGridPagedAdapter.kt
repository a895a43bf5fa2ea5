/*
 * Shows a publication's details grid: an auto-download header, a service selection header,
 * publication covers and a trailing loading cell. The list comes in through setItems and is diffed
 * by DIFF_CALLBACK. The loading cell is not part of the list; it is counted past the list's end
 * while headerVisible is true, which isRetained and setHeaderVisible toggle. Header rows bind to
 * view model data with the lifecycle owner and unbind when recycled. Binding a row near the end
 * calls viewModel.onResume. Every holder is a PublicationHeaderHolder, whatever the row type.
 */
package app.localstore.hub

import android.graphics.Point
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.DiffUtil.ItemCallback
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.home.hub.HubViewModelContract
import app.toolbar.ToolbarUtils
import app.util.JsonUtils
import com.evsanor.pressreader.android.publications.model.HubItemView
import com.evsanor.pressreader.android.v2.thumbnail.view.ThumbnailView
import com.evsanor.stlouis.android.hc.R
import io.reactivex.disposables.CompositeDisposable
import publications.covers.OpenableCover

class PublicationDetailsGridPagedAdapter(
    private val thumbnailSize: Point,
    private val fillHeight: Boolean,
    private val subscription: CompositeDisposable,
    private val lifecycleOwner: LifecycleOwner,
    private val viewModel: HubViewModelContract,
    private val showSubscription: Boolean,
    private val prefetchDistance: Int = viewModel.unreadCount
) : ListAdapter<HubItemView<*>, RecyclerView.ViewHolder>(DIFF_CALLBACK) {
    /**
     * Controls the trailing loading cell; it starts true, so the cell shows as soon as the list
     * has items.
     */
    private var headerVisible = true

    // one extra loading cell after the items while it is visible
    override fun getItemCount(): Int {
        val count: Int = super.getItemCount()
        // An empty list shows nothing, not even the loading cell. Example: 12 items with the flag
        // on give 13 rows, with the loading cell at position 12.
        return if (count > 0) count + if (headerVisible) 1 else 0 else 0
    }

    override fun getItemViewType(position: Int): Int {
        // A position past the list, which is the loading cell, maps to 16.
        return getItemOrNull(position)?.type ?: 16
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val h = holder as PublicationHeaderHolder
        // A null item means the loading cell, which falls to the empty branch.
        when (val item = getItemOrNull(position)) {
            is HubItemView.ServiceSelectionHeader -> {
                // Each bind of this row registers a new ServiceSpinnerBinder on the selected
                // publication, tied to the lifecycle owner.
                viewModel.selectedPublication.observe(lifecycleOwner, ServiceSpinnerBinder(h, viewModel))
            }
            is HubItemView.AutoDownloadHeader -> {
                h.bindAutoDownload(viewModel, lifecycleOwner)
            }
            is HubItemView.Publication -> {
                val view = h.itemView as ThumbnailView
                val item1 = item.firstItem()
                JsonUtils.applyViewOptions(view, item1)
                val publication = item1.newspaper
                view.bind(
                    OpenableCover(
                        showSubscription,
                        viewModel,
                        publication,
                        subscription,
                        viewModel.source,
                        thumbnailSize.x,
                        thumbnailSize.y,
                        false,
                        false
                    )
                )
            }
            else -> {}
        }
        // close to the end: ask the view model for more
        if (position > itemCount - prefetchDistance) {
            // Example: with 20 rows and prefetchDistance 5, positions 16 to 19 call onResume; with
            // prefetchDistance 0 or less, no position qualifies.
            viewModel.onResume()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            14 -> PublicationHeaderHolder(
                ToolbarUtils.getLayoutInflater(
                    parent
                ).inflate(R.layout.publication_details_autodownload, parent, false)
            )
            15 -> PublicationHeaderHolder(
                ToolbarUtils.getLayoutInflater(
                    parent
                ).inflate(R.layout.publication_details_service_selection, parent, false)
            )
            4 -> PublicationHeaderHolder(
                ThumbnailView(parent.context, null).apply {
                    setLayoutParams(
                        RecyclerView.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            if (fillHeight) ViewGroup.LayoutParams.MATCH_PARENT else ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                    )
                    // Cover cells in this grid show the date in place of the title.
                    replaceTitleWithDate = true
                })
            16 -> PublicationHeaderHolder(
                ToolbarUtils.getLayoutInflater(
                    parent
                ).inflate(R.layout.pr_loading_cell, parent, false)
            )
            else -> throw IllegalArgumentException("PublicationDetailsGridAdapter.createView invalid viewType $viewType")
        }
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        val h = holder as PublicationHeaderHolder
        // The thumbnail is cleared only when unbindObservers returns false; a true result leaves
        // the view untouched.
        if (!h.unbindObservers(viewModel, lifecycleOwner)) {
            val view = h.itemView
            if (view is ThumbnailView) {
                view.clearThumbnail()
            }
        }
    }

    /** The items shown, as the issues observer and the date scroll read them. */
    val items: List<HubItemView<*>> get() = currentList

    /**
     * A null collection submits null, which ListAdapter treats as clearing the list; otherwise
     * toList takes a copy, so later changes to the caller's collection do not reach the differ.
     */
    fun setItems(items: Collection<HubItemView<*>>?) = submitList(items?.toList())

    /** More items are loading: the loading cell shows. */
    var isRetained: Boolean
        get() = headerVisible
        set(value) = setHeaderVisible(value)

    fun getItemOrNull(position: Int): HubItemView<*>? {
        // Compares against the list size rather than getItemCount, so the loading cell's position
        // returns null.
        return if (position < super.getItemCount()) currentList[position] else null
    }

    fun setHeaderVisible(visible: Boolean) {
        val old = headerVisible
        headerVisible = visible
        // Notifies only on a real change with a non-empty list, because an empty list counts zero
        // rows either way. Example: with 8 items, hiding removes row 8 and showing inserts row 8.
        if (old != visible && super.getItemCount() > 0) {
            if (old) {
                notifyItemRemoved(super.getItemCount())
            } else {
                notifyItemInserted(super.getItemCount())
            }
        }
    }

    companion object {
        private val DIFF_CALLBACK: ItemCallback<HubItemView<*>> =
            object : ItemCallback<HubItemView<*>>() {
                override fun areItemsTheSame(oldItem: HubItemView<*>, newItem: HubItemView<*>): Boolean {
                    // Same id-based identity as in PublicationAdapter, so a refreshed item with
                    // the same ids keeps its cell.
                    return oldItem.equalsByIds(newItem)
                }

                override fun areContentsTheSame(oldItem: HubItemView<*>, newItem: HubItemView<*>): Boolean {
                    return oldItem == newItem
                }
            }
    }
}
