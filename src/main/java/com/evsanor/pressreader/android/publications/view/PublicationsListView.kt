/*
 * Shows publication items in a RecyclerView whose layout setMode chooses: a vertical list, a grid
 * with a column count taken from resources, or a horizontal strip. setNewspapers creates a
 * FilteredCatalog once the view has a measured width and sizes each cell from that width; later
 * calls only submit new lists. setMode rebuilds the decorations and, when a catalog adapter is
 * present, moves its items into an adapter for the new mode. A scroll listener calls
 * notifyIfNearEnd, which asks the Listener for more items. The CompositeDisposable given to the
 * adapters is cleared on detach.
 */
package com.evsanor.pressreader.android.publications.view

import android.content.Context
import android.graphics.Point
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.article.share.LibraryHelper
import app.localstore.hub.PublicationAdapter as CatalogAdapter
import app.hub.adapters.CatalogRowAdapter
import app.localstore.hub.FilteredCatalog
import app.search.PublicationsListScrollListener
import app.model.DisplayMode
import app.feed.decor.BottomSpacingDecoration
import app.feed.decor.LeftOffsetDecoration
import app.toolbar.ToolbarUtils
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.model.HubItemView
import com.evsanor.stlouis.android.hc.R
import io.reactivex.disposables.CompositeDisposable

class PublicationsListView : FrameLayout {

    val verticalItemSpacing: Int = resources.getDimensionPixelOffset(R.dimen.publications_publication_vertical_cell_spacing)
    val horizontalItemSpacing: Int = resources.getDimensionPixelOffset(R.dimen.publications_publication_cell_spacing)
    var listener: Listener? = null
    lateinit var itemsRecycler: RecyclerView

    /**
     * Read only when setNewspapers first creates the adapter, so it must be set before that call
     * to affect whether dates show.
     */
    var haveIssues = false
    /**
     * Shared with every adapter created here; clear() disposes current entries but leaves the
     * container usable after reattachment.
     */
    val subscription = CompositeDisposable()

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val root: View? = LayoutInflater.from(context).inflate(R.layout.publications_list_view, this)
        if (root != null) {
            itemsRecycler = root.findViewById(R.id.publications_detailed_items_view)
            // Runs before any adapter exists, so only the layout manager, decoration and padding
            // change.
            setMode(DisplayMode.Grid)
            itemsRecycler.addOnScrollListener(PublicationsListScrollListener(this))
        }
    }

    // Notifies the listener when fewer than five items remain to be scrolled.
    fun notifyIfNearEnd(recyclerView: RecyclerView) {
        val itemsLeft = LibraryHelper.getCellsUntilEnd(recyclerView)
        // Nothing prevents repeats, so the listener can be called on every scroll event while the
        // count stays in range.
        if (itemsLeft >= 0 && itemsLeft < 5) {
            listener?.onNearEnd(this)
        }
    }

    fun setNewspapers(newspapers: List<HubItemView<*>>, baseUrl: String, mode: NewspaperFilter.Mode) {
        // Drops the adapter at once, so the block below creates a fresh adapter that holds the
        // empty list.
        if (newspapers.isEmpty()) {
            itemsRecycler.adapter = null
        }

        ToolbarUtils.afterMeasured(this) {
            var catalogAdapter = itemsRecycler.adapter as? CatalogAdapter
            if (catalogAdapter == null) {
                // Example: width 1080, paddings 32 and 16, spacing 16, three columns: available
                // 1032, cell (1032 - 48) / 3 = 328, height 328 × 1.29 = 423.
                val columnCount = resources.getInteger(R.integer.publications_column_count)
                val width = measuredWidth
                val availableWidth = width - itemsRecycler.paddingLeft - itemsRecycler.paddingRight
                val cellWidth = (availableWidth - horizontalItemSpacing * columnCount) / columnCount
                val size = Point(cellWidth, (cellWidth * 1.29f).toInt())
                catalogAdapter = FilteredCatalog(baseUrl, size, false, subscription, mode)
                catalogAdapter.showDates = haveIssues
                catalogAdapter.submitList(newspapers)
                itemsRecycler.adapter = catalogAdapter
            } else {
                // An existing adapter keeps its cell size and dates flag; only the items change.
                catalogAdapter.submitList(newspapers)
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        subscription.clear()
    }


    fun setMode(mode: DisplayMode) {
        // Removing every decoration first stops spacing from stacking when setMode is called
        // repeatedly.
        while (itemsRecycler.itemDecorationCount > 0) itemsRecycler.removeItemDecorationAt(0)
        when (mode) {
            DisplayMode.List -> {
                itemsRecycler.layoutManager = LinearLayoutManager(context)
                itemsRecycler.addItemDecoration(BottomSpacingDecoration(horizontalItemSpacing))
            }
            DisplayMode.Grid -> {
                val columnCount = resources.getInteger(R.integer.publications_column_count)
                val layoutManager = GridLayoutManager(context, columnCount)
                layoutManager.orientation = RecyclerView.VERTICAL
                // The lookup reads the adapter at call time, so it still applies after the adapter
                // is swapped below.
                layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    // Items of view type 16 span all columns.
                    override fun getSpanSize(position: Int): Int {
                        return if (itemsRecycler.adapter?.getItemViewType(position) == 16) columnCount else 1
                    }
                }
                itemsRecycler.layoutManager = layoutManager
                itemsRecycler.addItemDecoration(BottomSpacingDecoration(verticalItemSpacing))
                val padding = resources.getDimensionPixelOffset(R.dimen.publications_edge_padding)
                // Example: an edge padding of 24 and a spacing of 8 give a right padding of 16;
                // top and bottom padding are kept.
                itemsRecycler.setPadding(padding, itemsRecycler.paddingTop, padding - horizontalItemSpacing, itemsRecycler.paddingBottom)
            }
            DisplayMode.Strips -> {
                itemsRecycler.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                itemsRecycler.addItemDecoration(LeftOffsetDecoration(horizontalItemSpacing))
            }
            else -> {
            }
        }
        // Switching modes swaps the adapter type but keeps the base URL, item size, mode,
        // subscription, dates flag and items.
        val currentAdapter = itemsRecycler.adapter as? CatalogAdapter
        if (currentAdapter != null) {
            val newAdapter = if (mode == DisplayMode.Grid) {
                FilteredCatalog(currentAdapter.baseUrl, currentAdapter.pageSize, currentAdapter.fillHeight, currentAdapter.subscription,
                                currentAdapter.mode).apply { showDates = currentAdapter.showDates }
            } else {
                CatalogRowAdapter(currentAdapter)
            }
            newAdapter.submitList(currentAdapter.currentList)
            itemsRecycler.adapter = newAdapter
        }
    }

    fun setTopOffset(offset: Int) {
        // Changes only the top padding; the Grid branch of setMode keeps paddingTop, so the offset
        // holds across mode changes.
        itemsRecycler.setPadding(itemsRecycler.paddingLeft, offset, itemsRecycler.paddingRight, itemsRecycler.paddingBottom)
    }

    interface Listener {
        fun onNearEnd(view: PublicationsListView)
    }
}
