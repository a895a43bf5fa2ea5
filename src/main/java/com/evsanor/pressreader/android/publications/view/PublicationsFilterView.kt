/*
 * Full-size overlay that shows one filter list with a title. Construction inflates the layout,
 * keeps the container and background views, and gives the list a vertical LinearLayoutManager.
 * Taps on the close icon and on the background both call listener.onClose. showFilter sets the
 * title and swaps in at most one item decoration. isFloating reports whether the container fills
 * neither the width nor the height.
 */
package com.evsanor.pressreader.android.publications.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.model.Region
import com.evsanor.stlouis.android.hc.R

import app.catalog.sync.Category
import app.catalog.sync.CountryItem
import app.catalog.sync.Language
import app.features.NewsApi
import app.book.model.BookGenre

class PublicationsFilterView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    var container: ViewGroup? = null
    var backgroundView: View? = null
    var listener: FilterListener? = null

    init {
        // With a root given, inflate attaches the layout and returns the root, so view is this
        // filter view and the layout params below are set on it.
        val view = LayoutInflater.from(context).inflate(R.layout.publications_filter_view, this)
        if (view != null) {
            container = view.findViewById<ViewGroup>(R.id.publications_filter_view_container)
            backgroundView = view.findViewById(R.id.publications_filter_view_background)
            view.layoutParams = LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
            )
            // The close icon and the background differ only in the flag; onClick ignores it, so
            // both call onClose.
            view.findViewById<View>(R.id.close_icon).setOnClickListener(ClickHandler(this, context, true))
            backgroundView?.setOnClickListener(ClickHandler(this, context, false))
            val filterItems = view.findViewById<RecyclerView>(R.id.publications_filter_items_view)
            filterItems.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        }
    }

    fun showFilter(filterTitle: String?, decoration: RecyclerView.ItemDecoration?) {
        findViewById<TextView>(R.id.title).text = filterTitle
        val filterItems = findViewById<RecyclerView>(R.id.publications_filter_items_view)
        // showFilter adds at most one decoration, so removing index 0 drops the one from an
        // earlier call before the new one is added.
        if (filterItems.itemDecorationCount > 0) {
            filterItems.removeItemDecorationAt(0)
        }
        // On large screens the list is shown without a decoration.
        if (decoration != null && !NewsApi.isLargeScreen()) {
            filterItems.addItemDecoration(decoration)
        }
    }

    /**
     * True when the container is missing, has no layout params, or matches the parent in neither
     * direction. Example: width MATCH_PARENT with height WRAP_CONTENT gives false.
     */
    val isFloating: Boolean
        get() = container?.layoutParams == null || (container?.layoutParams?.width != LayoutParams.MATCH_PARENT
                && container?.layoutParams?.height != LayoutParams.MATCH_PARENT)

    private class ClickHandler(
        private val view: PublicationsFilterView,
        private val context: Context,
        private val closeClicked: Boolean
    ) : OnClickListener {

        override fun onClick(v: View) {
            view.listener?.onClose()
        }

    }

    /**
     * Receives the filter selections and the close event; in this view only onClose is called,
     * from both click handlers.
     */
    interface FilterListener {
        fun onCountrySelected(city: Category?, mode: NewspaperFilter?)

        fun onRegionSelected(region: Region?)

        fun onCitySelected(city: CountryItem?, mode: NewspaperFilter?)

        fun onLanguageSelected(category: BookGenre?, mode: NewspaperFilter?)

        fun onCategorySelected(language: Language?, mode: NewspaperFilter?)

        fun onClose()
    }
}
