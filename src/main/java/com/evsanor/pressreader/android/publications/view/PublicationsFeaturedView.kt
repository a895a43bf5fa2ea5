/*
 * Featured version of a publications section: it supplies a FeaturedCellAdapter and featured cell
 * sizes from resources. When the tablet flag is set and the screen is large, the cell height grows
 * to 40% of the shorter screen side, but never drops below the resource height.
 */
package com.evsanor.pressreader.android.publications.view

import android.content.Context
import android.graphics.Point
import android.util.AttributeSet

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.stlouis.android.hc.R

import app.features.NewsApi
import app.localstore.hub.FeaturedCellAdapter
import app.localstore.hub.FilteredCatalog

class PublicationsFeaturedView(context: Context, attrs: AttributeSet?) : PublicationsSectionView(context, attrs) {

    override fun createAdapter(baseUrl: String, pageSize: Point, mode: NewspaperFilter.Mode): FilteredCatalog {
        // The mode argument is not used; the adapter gets the base section's subscription and
        // haveIssues.
        val adapter = FeaturedCellAdapter(baseUrl, pageSize, subscription)
        adapter.haveIssues = haveIssues
        return adapter
    }

    override fun getCellWidth(): Int {
        return context.resources.getDimensionPixelOffset(R.dimen.publications_featured_cell_width)
    }

    override fun getCellHeight(): Int {
        val switchLayoutsForBigScreenDisplay = context.resources
            .getBoolean(R.bool.publication_large_featured_section_for_tablets)
        var cellHeight = context.resources.getDimensionPixelOffset(R.dimen.publications_featured_cell_height)
        if (switchLayoutsForBigScreenDisplay && NewsApi.isLargeScreen()) {
            val screenSize: Point = NewsApi.getRealScreenSize(context)
            // Example: a 1600x2560 screen gives 1600 * 0.4 = 640; with a resource height of 480
            // the cell becomes 640, and Math.max keeps the resource value whenever it is larger.
            val newCellHeightMaybe: Int = (Math.min(screenSize.x, screenSize.y) * 0.4).toInt()
            cellHeight = Math.max(cellHeight, newCellHeightMaybe)
        }
        return cellHeight
    }

    override fun getCellSpacing(): Int {
        return context.resources.getDimensionPixelOffset(R.dimen.publications_featured_cell_spacing)
    }

}
