/*
 * Shows publications in a horizontal carousel whose cells are sized from resources and the screen.
 * Construction inflates the layout and sets up the recycler with a horizontal linear layout
 * manager, a left offset decoration and a scroll listener. Each bindNewspapers call builds a new
 * FilteredCatalog through createAdapter, submits the list, attaches the adapter and restores the
 * layout manager state. recyclerState gives the state to pass back later, and the shared
 * CompositeDisposable goes to every adapter built here.
 */
package com.evsanor.pressreader.android.publications.view

import android.content.Context
import android.graphics.Point
import android.os.Parcelable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.article.share.LibraryHelper
import app.feed.decor.LeftOffsetDecoration
import app.features.NewsApi
import app.localstore.hub.FilteredCatalog
import app.search.PublicationsSectionScrollListener
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.model.HubItemView
import com.evsanor.stlouis.android.hc.R

@Suppress("unused")
open class PublicationsSectionView constructor(
        context: Context,
        attrs: AttributeSet?) : FrameLayout(context, attrs) {

    constructor(context: Context) : this(context, null)

    interface ScrollListener {
        fun onNearStart(section: PublicationsSectionView)
    }

    /**
     * Copied into each new adapter in createAdapter, so changing it later has no effect until the
     * next bindNewspapers call.
     */
    var linkedService: Boolean = false
    var idObject: Any? = null
    /**
     * Becomes the adapter's showDates at creation time, just like linkedService.
     */
    var haveIssues: Boolean = false
    var scrollListener: ScrollListener? = null
    val subscription: io.reactivex.disposables.CompositeDisposable = io.reactivex.disposables.CompositeDisposable()
    @LayoutRes
    open fun getLayoutId() : Int{ return R.layout.publications_carousel_view }
    lateinit var itemsRecycler: RecyclerView

    /**
     * Runs during the FrameLayout constructor, so any override of getLayoutId or getCellSpacing
     * runs before a subclass's own fields are initialised and must not depend on them.
     */
    init {
        val layout = LayoutInflater.from(context).inflate(getLayoutId(), this)
        layout?.let {
            itemsRecycler = layout.findViewById(R.id.publications_carousel_items_view)
            itemsRecycler.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            itemsRecycler.addItemDecoration(LeftOffsetDecoration(getCellSpacing()))
            itemsRecycler.isNestedScrollingEnabled = false
            itemsRecycler.addOnScrollListener(PublicationsSectionScrollListener(this))
        }
    }

    fun showNewspapers(newspapers: List<HubItemView<*>>, baseUrl: String, state: Parcelable?) {
        bindNewspapers(newspapers, baseUrl, state, NewspaperFilter.Mode.All)
    }

    /**
     * Rebinding always replaces the adapter rather than updating the old one.
     */
    open fun bindNewspapers(newspapers: List<HubItemView<*>>, baseUrl: String, state: Parcelable?,
                            mode: NewspaperFilter.Mode) {
        var cellWidth = getCellWidth()
        // On smaller screens at most two cells fit across the short edge with four spacings; for
        // example 1080 by 1920 pixels with 16 pixel spacing gives 1080 - 64 = 1016, so width is
        // capped at 508.
        if (!NewsApi.isLargeScreen()) {
            val size = NewsApi.getRealScreenSize(context)
            val minEdgeDimension = Math.min(size.x, size.y)
            val maxTotalCellWidth = minEdgeDimension - getCellSpacing() * 4
            cellWidth = Math.min(cellWidth, maxTotalCellWidth / 2)
        }
        val adapter = createAdapter(baseUrl,
                Point(cellWidth, getCellHeight()), mode)
        adapter.submitList(newspapers)
        itemsRecycler.adapter = adapter
        // Restoring after the adapter is attached lets the saved scroll position apply to the
        // newly submitted list.
        itemsRecycler.layoutManager?.onRestoreInstanceState(state)
    }

    open fun createAdapter(baseUrl: String, pageSize: Point, mode: NewspaperFilter.Mode): FilteredCatalog {
        return FilteredCatalog(
            baseUrl,
            pageSize,
            true,
            subscription,
            mode
        ).apply {
            showDates = this@PublicationsSectionView.haveIssues
            linkedService = this@PublicationsSectionView.linkedService
        }
    }

    /**
     * Pass this value back as the state argument of bindNewspapers to keep the scroll position
     * across rebinds.
     */
    val recyclerState: Parcelable?
        get() = itemsRecycler.layoutManager?.onSaveInstanceState()

    open fun getCellHeight() : Int {
        return context.resources.getDimensionPixelOffset(R.dimen.publications_publication_cell_height)
    }

    open fun getCellWidth() : Int {
        // Adjustment only applies on large screens with the flag set; otherwise the dimension is
        // returned unchanged.
        val shouldAutoAdjustItemWidth = context.resources.getBoolean(R.bool.publication_auto_adjust_item_width)
        var cellWidth = context.resources.getDimensionPixelOffset(R.dimen.publications_publication_cell_width)
        if (shouldAutoAdjustItemWidth && NewsApi.isLargeScreen()) {
            val totalWidth = NewsApi.getRealScreenSize(context).x
            val navBarSize = context.resources.getDimensionPixelOffset(R.dimen.nav_bar_bottom_fixed_size)
            val itemWidth = cellWidth + getCellSpacing()
            // For example, 1200 pixels after the nav bar with 280 pixel cells and 20 pixel spacing
            // gives 1200 % 300 = 0, under 60, so cells shrink to 252; a remainder of 290, over
            // 285, would widen them to 294.
            val unusedSpace = ((totalWidth - navBarSize) % itemWidth).toDouble()
            // Widen or narrow cells slightly when the space left in a row is almost a whole cell or very small
            cellWidth = when {
                unusedSpace > 0.95 * itemWidth -> (cellWidth * 1.05).toInt()
                unusedSpace < 0.2 * itemWidth -> (cellWidth * 0.9).toInt()
                else -> cellWidth
            }
        }
        return cellWidth
    }

    @Suppress("unused")
    open fun getGridSpanCount() = 2

    @Suppress("unused")
    open fun getGridEdgePadding(): Int {
        return resources.getDimensionPixelOffset(R.dimen.publications_edge_padding)
    }

    open fun getCellSpacing() : Int {
        return context.resources.getDimensionPixelOffset(R.dimen.publications_publication_cell_spacing)
    }

    companion object {
        @JvmStatic
        fun dispatchScrollPosition(section: PublicationsSectionView, recyclerView: RecyclerView) {
            val cellsUntilEnd = LibraryHelper.getCellsUntilEnd(recyclerView)
            // The range is inclusive: a result from 0 to 4 notifies the listener, if one is set,
            // and negative or larger values do nothing.
            if (cellsUntilEnd in 0..4)
                section.scrollListener?.onNearStart(section)
        }
    }
}
