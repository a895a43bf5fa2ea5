/*
 * Shows a bundle's publications in the shared section row, with cell sizes from payment-option
 * dimensions and a fixed 12dp spacing. Construction stretches the recycler to full height and
 * gives it horizontal padding. createAdapter builds a FilteredCatalog whose thumbnails hide their
 * control panel and whose publication items swallow taps. bind simply forwards to showNewspapers.
 */
package com.evsanor.pressreader.android.oem.paymentoptions.view

import android.content.Context
import android.graphics.Point
import android.util.AttributeSet
import android.view.ViewGroup
import app.features.NewsApi
import android.os.Parcelable
import androidx.recyclerview.widget.RecyclerView
import app.localstore.hub.FilteredCatalog
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.model.HubItemView
import com.evsanor.pressreader.android.publications.view.PublicationsSectionView
import com.evsanor.pressreader.android.v2.thumbnail.view.ThumbnailView
import com.evsanor.stlouis.android.hc.R

class BundlePaymentOptionsPublicationsView @JvmOverloads constructor(context: Context, attrs: AttributeSet?) : PublicationsSectionView(context, attrs) {

    init {
        // This changes the existing layout params in place, so itemsRecycler must already have
        // params from the inflated layout when init runs.
        itemsRecycler.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        val paddingHorizontal = context.resources.getDimensionPixelOffset(R.dimen.oem_bundle_payment_options_padding)
        itemsRecycler.setPadding(paddingHorizontal, itemsRecycler.paddingTop, paddingHorizontal, itemsRecycler.paddingBottom)
    }

    override fun createAdapter(baseUrl: String, pageSize: Point, mode: NewspaperFilter.Mode): FilteredCatalog {

        val adapter = object : FilteredCatalog(baseUrl, pageSize, true, subscription, mode) {
            override fun createThumbnailView(parent: ViewGroup): ThumbnailView {
                val view = super.createThumbnailView(parent)
                view.showControlPanel = false
                return view
            }

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                // The listener is set after super has bound the item, so it replaces any click
                // listener the base binding put on the publication's item view. Other item types
                // keep theirs.
                super.onBindViewHolder(holder, position)
                val newspaperPosition = getItem(position)
                if (newspaperPosition is HubItemView.Publication) {
                    holder.itemView.setOnClickListener(NoOpClickListener)
                }
            }
        }

        return adapter
    }

    /** Shows the bundle's publications, scrolled back to where the row was left (state). */
    fun bind(newspapers: List<HubItemView<*>>, baseUrl: String, state: Parcelable?) = showNewspapers(newspapers, baseUrl, state)

    override fun getCellWidth(): Int = resources.getDimensionPixelOffset(R.dimen.oem_bundle_payment_options_publication_width)
    override fun getCellHeight(): Int = resources.getDimensionPixelOffset(R.dimen.oem_bundle_payment_options_publication_height)
    /**
     * This value is 12 dp converted to pixels through NewsApi.dpToPx, not read from a dimension
     * resource like the cell sizes.
     */
    override fun getCellSpacing(): Int = NewsApi.dpToPx(12)
}
