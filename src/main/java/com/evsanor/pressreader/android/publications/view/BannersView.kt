package com.evsanor.pressreader.android.publications.view

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.feed.decor.LeftOffsetDecoration
import com.evsanor.stlouis.android.hc.R

class BannersView(context: Context, attrs: AttributeSet?) : RecyclerView(context, attrs) {
    var listener: Listener? = null

    /**
     * Horizontal list with edge padding on both sides and top and bottom spacing; clipToPadding off
     * lets rows scroll into the padding instead of being cut at it.
     */
    init {
        layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            .apply { orientation = RecyclerView.HORIZONTAL }

        val edgePadding = resources.getDimensionPixelOffset(R.dimen.publications_edge_padding)
        val cellSpacing = resources
            .getDimensionPixelOffset(R.dimen.publications_promo_banner_cell_spacing)
        val topSpacing = resources
            .getDimensionPixelOffset(R.dimen.publications_promo_banner_top_spacing)
        setPadding(edgePadding, topSpacing, edgePadding, topSpacing)
        clipToPadding = false

        // Spacing between banners comes from the decoration, separate from the outer padding.
        addItemDecoration(LeftOffsetDecoration(cellSpacing))
    }

    /**
     * Holds no methods; callers can set a listener but nothing here calls it.
     */
    interface Listener
}
