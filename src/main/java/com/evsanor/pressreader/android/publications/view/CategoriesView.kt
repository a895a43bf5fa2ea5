/*
 * Horizontally scrolling list for category cells, with a Listener that takes a chosen Category and
 * its NewspaperFilter; this class attaches no adapter itself.
 */
package com.evsanor.pressreader.android.publications.view

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.feed.decor.LeftOffsetDecoration
import app.catalog.sync.Category
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.stlouis.android.hc.R

class CategoriesView(context: Context, attrs: AttributeSet?) : RecyclerView(context, attrs) {

    interface Listener {
        fun onCategorySelected(category: Category, filter: NewspaperFilter)
    }

    var listener: Listener? = null

    init {
        layoutManager =
            LinearLayoutManager(context, RecyclerView.VERTICAL, false).apply {
                // Built vertical, then switched, so the result is a non-reversed horizontal list.
                orientation = RecyclerView.HORIZONTAL
            }

        val edgePadding = resources.getDimensionPixelOffset(R.dimen.publications_edge_padding)
        val topSpacing =
            resources.getDimensionPixelOffset(R.dimen.publications_publication_cell_spacing)
        // Bottom padding is zero, and the cell-spacing dimension serves as both top padding and
        // the decoration's offset.
        setPadding(edgePadding, topSpacing, edgePadding, 0)
        clipToPadding = false

        addItemDecoration(LeftOffsetDecoration(topSpacing))
    }
}
