/*
 * Hosts a vertical grid of publication cells and binds it to one of two adapters: a paged adapter
 * that gets its items from the view model's collections LiveData, or a plain adapter that is
 * handed the newspaper list directly. Construction inflates the layout, builds the grid from the
 * resource column count with a span-size lookup and a bottom spacing decoration, then applies the
 * horizontal padding. bindNewspapers waits until the view is measured, because the cell size comes
 * from the measured width. A scrollToDate request made before the paged adapter exists is kept and
 * run right after binding. onClear holds the teardown for the LiveData observer and runs both
 * before a rebinding and on detach.
 */
package com.evsanor.pressreader.android.publications.view

import android.content.Context
import android.graphics.Point
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.model.HubItem
import com.evsanor.pressreader.android.publications.model.HubItemView
import com.evsanor.pressreader.android.publications.model.toHubItemViewPublications
import com.evsanor.stlouis.android.hc.R

import app.feed.decor.BottomSpacingDecoration
import app.localstore.hub.PublicationAdapter
import app.localstore.hub.PublicationDetailsAdapter
import app.localstore.hub.PublicationDetailsGridPagedAdapter
import app.search.DetachObserverAction
import app.search.PublicationItemsObserver
import app.search.PublicationSpanSizeLookup
import app.home.hub.HubViewModelContract
import app.toolbar.ToolbarUtils
import java.util.Date

class PublicationDetailsView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    constructor(context: Context) : this(context, null)

    /**
     * Handed to both adapter kinds; it is cleared on detach with clear(), not dispose(), so the
     * same instance can be reused if the view is attached again.
     */
    private val disposables = io.reactivex.disposables.CompositeDisposable()
    lateinit var itemsRecycler: RecyclerView

    /**
     * Set by scrollToDate while no paged adapter is bound; it runs once at the end of the next
     * binding and is then dropped.
     */
    private var pendingScroll: (() -> Unit)? = null
    /**
     * Last bound mode; bindNewspapers compares it with the requested mode to decide whether to
     * rebuild the adapter.
     */
    private var paged = false
    /**
     * Teardown for the current binding, run and reset before each rebinding and on detach.
     */
    var onClear: (() -> Unit)? = null
    /**
     * -1 means no edge padding was given; applyPadding uses only positive values and otherwise
     * falls back to the publications_edge_padding dimension.
     */
    private var edgePadding = -1
    val verticalItemSpacing =
        context.resources.getDimensionPixelOffset(R.dimen.publications_publication_vertical_cell_spacing)
    /**
     * Used twice: subtracted per column gap when computing the cell width, and subtracted from the
     * right padding in applyPadding.
     */
    var horizontalItemSpacing =
        context.resources.getDimensionPixelOffset(R.dimen.publications_publication_cell_spacing)

    init {
        if (LayoutInflater.from(context).inflate(R.layout.publications_list_view, this) != null) {
            itemsRecycler = findViewById(R.id.publications_detailed_items_view)
            // Drops any decorations already on the recycler so only the bottom spacing decoration
            // added below remains.
            while (itemsRecycler.itemDecorationCount > 0) {
                itemsRecycler.removeItemDecorationAt(0)
            }
            val columns = context.resources.getInteger(R.integer.publications_column_count)
            val layoutManager = GridLayoutManager(context, columns)
            layoutManager.orientation = GridLayoutManager.VERTICAL
            layoutManager.spanSizeLookup = PublicationSpanSizeLookup(this, columns)
            itemsRecycler.layoutManager = layoutManager
            val hubDecorator = BottomSpacingDecoration(verticalItemSpacing)
            // ServiceSelectionFrameLayout is passed as the decoration's excluded class list.
            hubDecorator.excluded = arrayListOf<Class<*>>(ServiceSelectionFrameLayout::class.java)
            itemsRecycler.addItemDecoration(hubDecorator)
            // edgePadding is still -1 here, so the resource edge padding is used.
            applyPadding()
        }
    }

    fun setPaged(paged: Boolean) {
        this.paged = paged
    }

    fun setRecyclerHorizontalPaddings(edgePadding: Int, itemSpacing: Int) {
        this.edgePadding = edgePadding
        horizontalItemSpacing = itemSpacing
        // Only the padding is updated now; cell widths use the new spacing at the next rebinding.
        applyPadding()
    }

    fun bindNewspapers(
        newspapers: List<HubItem.Newspaper>,
        lifecycleOwner: LifecycleOwner,
        viewModel: HubViewModelContract,
        isPaged: Boolean,
        autoDownloadMode: Boolean = false,
        replaceTitleWithDate: Boolean = true
    ) {
        // Rebinding happens only when there is no PublicationAdapter yet or the paged mode
        // changed; otherwise a non-paged adapter just receives the new newspapers list.
        val needsRebinding =
            (itemsRecycler.adapter !is PublicationAdapter) || (paged != isPaged)
        // Stored before the measured callback runs, so the callback sees the requested mode.
        paged = isPaged

        // When no rebinding is needed and the mode is paged, nothing happens: the paged adapter
        // keeps taking its data from the observer, and the newspapers argument is not used.
        if (needsRebinding) {
            // Item sizes depend on the measured width, so the adapter is created once the view is measured.
            ToolbarUtils.runWhenMeasured(this) {
                // Detaches the previous observer before a new adapter replaces the old one.
                onClear?.invoke()
                onClear = null

                val columns = resources.getInteger(R.integer.publications_column_count)
                // Example: width 1080, paddings 48 and 32, spacing 16 and 3 columns give (1080 -
                // 48 - 32 - 32) / 3 = 322; the height is then (322 * 1.29).toInt() = 415.
                val itemWidth = (measuredWidth - itemsRecycler.paddingLeft - itemsRecycler.paddingRight -
                        (horizontalItemSpacing * (columns - 1))) / columns
                val itemHeight = (itemWidth * 1.29f).toInt()

                if (paged) {
                    itemsRecycler.adapter = PublicationDetailsGridPagedAdapter(
                        Point(itemWidth, itemHeight),
                        false,
                        disposables,
                        lifecycleOwner,
                        viewModel,
                        showSubscription = autoDownloadMode
                    )
                    // In paged mode the items come from this observer, not from the newspapers
                    // argument.
                    viewModel.collectionsResult.observe(lifecycleOwner, PublicationItemsObserver(this, viewModel))
                    // Kept so the next rebinding or onDetachedFromWindow detaches this observer.
                    onClear = DetachObserverAction(this, lifecycleOwner, viewModel)

                } else {
                    val detailsAdapter = PublicationDetailsAdapter(
                        Point(itemWidth, itemHeight),
                        false,
                        disposables,
                        lifecycleOwner,
                        viewModel,
                        autoDownloadMode,
                        NewspaperFilter.Mode.All,
                        replaceTitleWithDate
                    )
                    itemsRecycler.adapter = detailsAdapter
                    (itemsRecycler.adapter as PublicationAdapter).setItems(newspapers.toHubItemViewPublications())
                }

                // In non-paged mode the stored scrollToDate finds no paged adapter and stores
                // itself again, and the next line discards that copy.
                pendingScroll?.invoke()
                pendingScroll = null
            }
        } else if (!paged) {
            (itemsRecycler.adapter as PublicationAdapter).setItems(newspapers.toHubItemViewPublications())
        }
    }

    /**
     * Changes only the top padding and keeps the other three sides.
     */
    fun setTopOffset(offset: Int) {
        itemsRecycler.setPadding(
            itemsRecycler.paddingLeft,
            offset,
            itemsRecycler.paddingRight,
            itemsRecycler.paddingBottom
        )
    }

    /**
     * Changes only the bottom padding and keeps the other three sides.
     */
    fun setBottomOffset(offset: Int) {
        itemsRecycler.setPadding(
            itemsRecycler.paddingLeft,
            itemsRecycler.paddingTop,
            itemsRecycler.paddingRight,
            offset
        )
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        // Stops any work the adapters added to the shared disposables, then detaches the observer
        // through onClear.
        disposables.clear()
        onClear?.invoke()
        onClear = null
    }

    /**
     * Dates are matched with Date equality, so they must agree to the millisecond; each match
     * calls scrollToPosition, so the last matching index is the one that stays. If the paged
     * adapter's items are still null, nothing scrolls.
     */
    fun scrollToDate(date: Date) {
        val recycler = itemsRecycler.adapter as? PublicationDetailsGridPagedAdapter
        if (recycler != null) {
            recycler.items?.forEachIndexed { index, hubItemView ->
                if (hubItemView is HubItemView.Publication) {
                    with(hubItemView.firstItem()) {
                        if (newspaper.publishDate == date) {
                            itemsRecycler.scrollToPosition(index)
                        }
                    }
                }
            }
        } else {
            // The paged adapter is not bound yet; scroll once it is.
            pendingScroll = { scrollToDate(date) }
        }
    }

    /**
     * The right padding is reduced by one item spacing. Example: edge padding 48 and spacing 16
     * give left 48 and right 32.
     */
    fun applyPadding() {
        val padding = if (edgePadding > 0) {
            edgePadding
        } else {
            resources.getDimensionPixelOffset(R.dimen.publications_edge_padding)
        }
        itemsRecycler.setPadding(padding,
            itemsRecycler.paddingTop,
            padding - horizontalItemSpacing,
            itemsRecycler.paddingBottom
        )
    }

    companion object {
        /**
         * An edge padding of this value is not positive, so applyPadding falls back to the
         * resource padding.
         */
        const val UNSET = 0
    }
}
