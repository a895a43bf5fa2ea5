/*
 * Grid variant of the downloaded-issues view: it replaces the horizontal list with a multi-column
 * grid whose column count comes from resources, and sizes thumbnails to fit one column. initView,
 * called from the superclass constructor, inflates the expanded layout and installs the grid.
 * bindModel then loads items sized for that grid and switches between the grid and the empty
 * placeholder. The load is held in the superclass's subscription, which is cleared when the view
 * is detached.
 */
package com.evsanor.pressreader.android.oem.publications.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.catalog.viewmodel.LibraryViewModel
import app.feed.decor.BottomSpacingDecoration
import app.features.NewsApi
import com.evsanor.stlouis.android.hc.R
import io.reactivex.android.schedulers.AndroidSchedulers

class DownloadedExpandedView : DownloadedView {

    var columnCount = 0 // number of columns in expanded layout

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // The superclass constructor calls initView before this class's property initializers run,
        // so the initializer above resets columnCount to 0; reading the resource again here
        // restores it for bindModel.
        columnCount = resources.getInteger(R.integer.download_expanded_view_cols)
    }

    public override fun initView(context: Context, parent: ViewGroup?) {
        LayoutInflater.from(context).inflate(R.layout.my_library_view_expanded, this)

        TypedValue().run {
            resources.getValue(
                R.integer.download_expanded_view_cols,
                this,
                true
            )
            columnCount = data
        }

        // The grid uses the count read just above, so it is correct even though the field is reset
        // afterwards.
        GridLayoutManager(context, columnCount).also {
            findViewById<RecyclerView>(R.id.downloads_recycler_view).apply {
                layoutManager = it
                addItemDecoration(BottomSpacingDecoration(resources.getDimension(R.dimen.keyline_1).toInt()))
            }
        }
    }

    public override fun bindModel(model: LibraryViewModel) {
        val size = NewsApi.getRealScreenSize(context)
        val isLargeScreen = NewsApi.isLargeScreen()
        val offset = NewsApi.dpToPx(if (isLargeScreen) 40 else 20)
        val spacingSize = NewsApi.dpToPx(if (isLargeScreen) 12 else 20)

        PublicationsAdapter(model, subscription).run {
            setHasStableIds(true)
            findViewById<RecyclerView>(R.id.downloads_recycler_view).apply {
                setPadding(offset, spacingSize, 0, 0)
                clipToPadding = false
                adapter = this@run

                // Width per column after removing the fixed navigation-bar width, minus spacing
                // and left padding; e.g. a 1200 px screen, 200 px bar, 4 columns, 16 px keyline
                // and 40 px offset give 250 - 16 - 40 = 194.
                val thumbWidth =
                    ((size.x - this@DownloadedExpandedView.resources.getDimension(R.dimen.nav_bar_side_fixed_size)) / columnCount).toInt() -
                            this@DownloadedExpandedView.resources.getDimension(R.dimen.keyline_1).toInt() - offset

                this@DownloadedExpandedView.subscription.add(
                    model.loadItems(
                        thumbWidth,
                        size.x,
                        size.y
                    )
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe { system ->
                            if (system.isEmpty()) {
                                // An empty result shows the placeholder and hides the grid,
                                // leaving the adapter's previous items in place.
                                this@DownloadedExpandedView.findViewById<View>(R.id.downloads_placeholder).visibility = View.VISIBLE
                                (this@DownloadedExpandedView.findViewById<View>(R.id.downloads_recycler_view) as RecyclerView).visibility = View.GONE
                            } else {
                                items = system
                                notifyDataSetChanged()
                                this@DownloadedExpandedView.findViewById<View>(R.id.downloads_placeholder).visibility =
                                    View.GONE
                                (this@DownloadedExpandedView.findViewById<View>(R.id.downloads_recycler_view) as RecyclerView).visibility =
                                    View.VISIBLE
                            }
                        }
                )
            }
        }
    }
}
