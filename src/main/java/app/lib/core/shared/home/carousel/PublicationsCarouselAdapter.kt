package app.lib.core.shared.home.carousel

import android.graphics.Point
import android.view.View
import android.view.ViewGroup
import app.localstore.hub.FilteredCatalog
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.v2.thumbnail.view.ThumbnailView
import io.reactivex.disposables.CompositeDisposable

/**
 * The home screen's carousel of covers. With a single title the covers carry their dates instead
 * of the title, and a set click listener takes their taps; in home mode they carry no download control.
 */
class PublicationsCarouselAdapter(
    baseUrl: String,
    pageSize: Point,
    subscription: CompositeDisposable,
    private val singleTitle: Boolean,
    mode: NewspaperFilter.Mode
) : FilteredCatalog(baseUrl, pageSize, true, subscription, mode) {

    interface OnItemClickListener {
        fun onItemClick(view: View)
    }

    var homeMode = false
    var itemClickListener: OnItemClickListener? = null

    override fun createThumbnailView(parent: ViewGroup): ThumbnailView =
        super.createThumbnailView(parent).apply {
            showTitle = !singleTitle
            showDate = singleTitle
            showDownload = !homeMode
        }

    override fun bindHolder(holder: ItemHolder, position: Int) {
        super.bindHolder(holder, position)
        // a single title's row of issues hands a tap to its listener (the hub: that title's issue calendar); a cover in a
        // row of several titles keeps its own tap, which opens its issue
        itemClickListener?.takeIf { singleTitle }?.let { listener ->
            holder.itemView.setOnClickListener { listener.onItemClick(it) }
        }
    }
}
