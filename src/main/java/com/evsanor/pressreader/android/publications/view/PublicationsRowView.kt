/*
 * Lays out one row of publication covers in a horizontal LinearLayout with a fixed column count.
 * bind first returns the current children to pools through recycleViews. It then fills each column
 * with a ThumbnailView bound to a RoundedCover or, past the last item, a Space, reusing pooled
 * views before creating new ones. The CompositeDisposable is handed to every cover and cleared on
 * each recycle, so only the current covers' work stays subscribed.
 */
package com.evsanor.pressreader.android.publications.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.Space
import androidx.core.view.children
import app.util.JsonUtils
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.model.HubItem
import com.evsanor.pressreader.android.v2.thumbnail.view.ThumbnailView
import com.evsanor.stlouis.android.hc.R
import io.reactivex.disposables.CompositeDisposable
import publications.covers.RoundedCover

open class PublicationsRowView : FrameLayout {

    private lateinit var linearLayout: LinearLayout
    /**
     * Counts ThumbnailViews created rather than reused; spaceCount does the same for spaces.
     */
    @JvmField
    var thumbnailCount = 0
    @JvmField
    var spaceCount = 0
    private var thumbnailPool: MutableList<ThumbnailView> = ArrayList<ThumbnailView>()
    private var recycledThumbnails: MutableList<ThumbnailView> = ArrayList<ThumbnailView>()
    private var spaces: MutableList<Space> = ArrayList()
    var recycledSpaces: MutableList<Space> = ArrayList()
    var linkedService = false
    var haveIssues = false


    val subscription = CompositeDisposable()

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val root: View? = LayoutInflater.from(context).inflate(R.layout.publications_row_view, this)
        if (root != null) {
            linearLayout = root.findViewById(R.id.list)
        }
    }


    /**
     * Shows the row's publications, one a column, each column an equal share of the width less the
     * spacing; columns without a publication get a space. Views are taken from the pools first.
     * A cover may offer the auto-download prompt (its own settings, autodownload_prompt_count and its days delay, say when).
     */
    fun bind(items: List<HubItem.Newspaper>, width: Int, columnCount: Int, baseUrl: String) {
        // Must run first: it fills the pools this loop draws from and clears the old covers'
        // subscriptions before new covers join the same container.
        recycleViews()
        val spacing = resources.getDimensionPixelOffset(R.dimen.publications_publication_cell_spacing)
        // Example: width 1080, spacing 16, three columns give (1080 - 64) / 3 = 338; each view
        // also gets a start margin of spacing. Items beyond columnCount are not shown.
        val cellWidth = (width - spacing * (columnCount + 1)) / columnCount
        val cellHeight = resources.getDimensionPixelOffset(R.dimen.publications_publication_cell_height)
        for (column in 0 until columnCount) {
            val item = items.getOrNull(column)
            val view: View = if (item == null) {
                if (recycledSpaces.isEmpty()) Space(context).also { spaceCount++ } else recycledSpaces.removeAt(recycledSpaces.size - 1)
            } else {
                (if (thumbnailPool.isEmpty()) ThumbnailView(context, null).also { thumbnailCount++ } else thumbnailPool.removeAt(thumbnailPool.size - 1)).apply {
                    JsonUtils.applyViewOptions(this, item)
                    bind(RoundedCover(item.newspaper, subscription, baseUrl, cellWidth, cellHeight, false, true, haveIssues, NewspaperFilter.Mode.All))
                }
            }
            linearLayout.addView(view, LinearLayout.LayoutParams(cellWidth, LayoutParams.WRAP_CONTENT).apply { marginStart = spacing })
        }
    }

    fun recycleViews() {
        // Views are only pooled during the loop and all removed after it, so iteration skips no
        // child; children of any other type are dropped.
        for (view in linearLayout.children) {
            val isThumbnail =  view is ThumbnailView
            if (isThumbnail) {
                thumbnailPool.add(view)
            } else if (view is Space) {
                recycledSpaces.add(view)
            }
            if (isThumbnail) {
                view.recycle()
            }
        }
        linearLayout.removeAllViews()
        subscription.clear()
    }
}
