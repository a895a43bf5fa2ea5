/*
 * Shows a home-screen carousel of publications built on PublicationsSectionView, with cell sizes
 * taken from dimension resources that switch on singleTitle. bindNewspapers hands the list to the
 * parent. When emptyViewEnabled is true, it also swaps the recycler for an empty-state view whose
 * button reports to listener. createAdapter builds the carousel adapter, and its item clicks also
 * go to listener. Both handlers read listener when the click happens, so it can be set after
 * binding.
 */
package com.evsanor.pressreader.android.home.view

import android.content.Context
import android.graphics.Point
import android.os.Parcelable
import android.util.AttributeSet
import android.view.View
import app.lib.core.shared.home.carousel.PublicationsCarouselAdapter
import app.localstore.hub.FilteredCatalog
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.model.HubItemView
import com.evsanor.pressreader.android.publications.view.PublicationsSectionView
import com.evsanor.stlouis.android.hc.R

class PublicationsHomeView(context: Context, attrs: AttributeSet?) : PublicationsSectionView(context, attrs) {

    interface Listener {
        fun onItemClick(view: View)
        fun onEmptyButtonClick(view: View)
    }

    var listener: Listener? = null
    var singleTitle = false
    var emptyViewEnabled = false

    init {
        // This runs during construction, while singleTitle still holds its initial false, so init
        // always applies the multipub padding. Setting singleTitle later does not change this
        // padding.
        val bottomPadding = if (singleTitle) R.dimen.publications_home_cell_bottom_padding_singletitle else R.dimen.publications_home_cell_bottom_padding_multipub
        val resources = context.resources
        val paddingBottom = resources.getDimensionPixelOffset(bottomPadding)
        setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom)
    }

    override fun bindNewspapers(newspapers: List<HubItemView<*>>, baseUrl: String, recyclerState: Parcelable?, mode: NewspaperFilter.Mode) {
        // The mode argument is not passed on, so the parent always receives
        // NewspaperFilter.Mode.All.
        super.bindNewspapers(newspapers, baseUrl, recyclerState, NewspaperFilter.Mode.All)
        val isEmpty = newspapers.isEmpty()

        // When emptyViewEnabled is false, the recycler and the empty view keep whatever visibility
        // they already had.
        if (emptyViewEnabled) {

            itemsRecycler.visibility = if (!isEmpty) View.VISIBLE else View.GONE

            val emptyView: View = findViewById(R.id.publications_carousel_empty_view)
            emptyView.visibility = if (isEmpty) View.VISIBLE else View.GONE

            if (isEmpty) {
                val chooseBtn: View = findViewById(R.id.publications_carousel_empty_btn_choose_publications)
                // The handler is only attached while the list is empty. With a null listener,
                // tapping the button does nothing.
                chooseBtn.setOnClickListener { v -> listener?.onEmptyButtonClick(v) }
            }
        }
    }

    override fun createAdapter(baseUrl: String, pageSize: Point, mode: NewspaperFilter.Mode): FilteredCatalog {
        val adapter = PublicationsCarouselAdapter(baseUrl, pageSize, subscription, singleTitle, mode)
        adapter.homeMode = true
        adapter.itemClickListener = object : PublicationsCarouselAdapter.OnItemClickListener {
            override fun onItemClick(view: View) {
                listener?.onItemClick(view)
            }
        }
        return adapter
    }

    override fun getLayoutId(): Int = R.layout.publications_home_carousel_view

    override fun getCellHeight(): Int {
        // Unlike init, this reads singleTitle on every call, so the height follows its current
        // value.
        val cellHeight = if (singleTitle) R.dimen.publications_home_cell_height_singletitle else R.dimen.publications_home_cell_height_multipub
        val res = resources
        return res.getDimensionPixelOffset(cellHeight)
    }

    override public fun getCellWidth(): Int = resources.getDimensionPixelOffset(R.dimen.publications_home_cell_width_multipub)

    override fun getCellSpacing(): Int = resources.getDimensionPixelOffset(R.dimen.publications_featured_cell_spacing)
}
