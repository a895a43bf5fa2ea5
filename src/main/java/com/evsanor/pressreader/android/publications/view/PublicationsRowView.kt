package com.evsanor.pressreader.android.publications.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.Space
import androidx.core.view.children
import com.evsanor.pressreader.android.v2.thumbnail.view.ThumbnailView
import com.evsanor.stlouis.android.hc.R
import io.reactivex.disposables.CompositeDisposable

/**
 * A row of thumbnails and spaces whose child views are pooled for reuse between binds.
 */
open class PublicationsRowView : FrameLayout {

    private lateinit var linearLayout: LinearLayout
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
     * Moves the thumbnails and spaces into their pools, recycles the thumbnails, then detaches all
     * children. The pooling must happen before removeAllViews, because the loop reads the
     * children.
     */
    fun recycleViews() {
        for (view in linearLayout.children) {
            val isThumbnail =  view is ThumbnailView
            if (isThumbnail) {
                thumbnailPool.add(view as ThumbnailView)
            } else if (view is Space) {
                recycledSpaces.add(view)
            }
            if (isThumbnail) {
                (view as ThumbnailView).recycle()
            }
        }
        linearLayout.removeAllViews()
        // Disposes this row's subscriptions on every recycle, so anything bound to the old content
        // is released.
        subscription.clear()
    }
}
