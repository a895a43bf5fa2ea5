/*
 * Horizontal row of top-level filter buttons: setFilters wraps HubItem filters in a FilterAdapter
 * and forwards each click, with the clicked view, to the Listener.
 */
package com.evsanor.pressreader.android.publications.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.feed.decor.LeftOffsetDecoration
import app.news.reader.core.filters.FilterAdapter
import app.news.reader.core.filters.FilterStyle
import app.shared.android.core.filters.TopLevelFilter
import com.evsanor.pressreader.android.publications.model.HubItem
import com.evsanor.stlouis.android.hc.R

class FilterButtonsView(context: Context, attrs: AttributeSet?) : RecyclerView(context, attrs) {

    interface Listener {
        fun onFilterSelected(filter: TopLevelFilter, view: View)
    }

    var listener: Listener? = null

    init {
        layoutManager =
            LinearLayoutManager(context, RecyclerView.VERTICAL, false).apply {
                orientation = RecyclerView.HORIZONTAL
            }

        val edgePadding = resources.getDimensionPixelOffset(R.dimen.publications_edge_padding)
        val topSpacing = resources.getDimensionPixelOffset(R.dimen.publications_filter_cell_spacing)
        // No vertical padding on this row; the filter cell spacing is used only as the
        // decoration's offset.
        setPadding(edgePadding, 0, edgePadding, 0)
        clipToPadding = false

        addItemDecoration(LeftOffsetDecoration(topSpacing))
    }

    /**
     * Each call builds a new adapter and replaces the previous one and its click callback; an
     * empty list shows no buttons.
     */
    fun setFilters(filters: List<HubItem.Filter>) {
        val filtersAdapter = FilterAdapter(context, filters.map { it.filter }, FilterStyle(context, true))
            .apply {
                itemClickListener = object : FilterAdapter.Listener {
                    override fun onFilterClick(filter: TopLevelFilter?, view: View?) {
                        // Both arguments are asserted non-null before forwarding, so a null from
                        // the adapter throws here; with no listener set, the click is dropped.
                        listener?.onFilterSelected(filter!!, view!!)
                    }
                }
            }
        adapter = filtersAdapter
    }

}
