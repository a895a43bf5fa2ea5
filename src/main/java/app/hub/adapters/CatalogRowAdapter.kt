/*
 * Builds the same publications as a given PublicationAdapter as a list of full-width rows: it
 * passes the source's settings to FilteredCatalog, copies its date flag, and makes list item views
 * where the grid had thumbnails.
 */
package app.hub.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.localstore.hub.FilteredCatalog
import app.localstore.hub.PublicationAdapter
import com.evsanor.pressreader.android.publications.view.PublicationListItemView
import com.evsanor.pressreader.android.v2.thumbnail.view.ThumbnailView

/**
 * The same publications as the grid adapter it is made from, one full-width row each.
 */
class CatalogRowAdapter(source: PublicationAdapter) :
    FilteredCatalog(source.baseUrl, source.pageSize, source.fillHeight, source.subscription, source.mode) {

    /**
     * showDates is not among the values passed to FilteredCatalog, so it is copied from the source
     * here.
     */
    init {
        showDates = source.showDates
    }

    override fun createThumbnailView(parent: ViewGroup): ThumbnailView =
        PublicationListItemView(parent.context, null).apply {
            // The rows fill the list's width and take the height their content needs.
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
}
