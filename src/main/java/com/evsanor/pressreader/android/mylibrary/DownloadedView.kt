/*
 * Lays out downloaded items in a RecyclerView that starts as a grid, with the column count taken
 * from an integer resource and bottom spacing under items. setMode can switch between list and
 * grid layouts and reuses the column count read during setup. subscription is disposed when the
 * view detaches from the window.
 */
package com.evsanor.pressreader.android.mylibrary

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.model.DisplayMode
import app.feed.decor.BottomSpacingDecoration
import com.evsanor.stlouis.android.hc.R
import io.reactivex.disposables.CompositeDisposable

open class DownloadedView : FrameLayout {

    private var columnCount = 0

    val subscription = CompositeDisposable()

    constructor(context: Context, parent: ViewGroup) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setupViews(context)
    }

    /**
     * The constructor calls this method, so an override runs before the subclass's own property
     * initializers. An override that skips super leaves columnCount at 0, and setMode's grid
     * layout then uses that 0.
     */
    open fun setupViews(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.my_library_view_expanded, this)

        val outValue = TypedValue()
        // Because resolveRefs is true, the TypedValue's data holds the integer itself. For
        // example, a resource value of 3 gives 3 grid columns.
        resources.getValue(R.integer.download_expanded_view_cols, outValue, true)
        columnCount = outValue.data

        val layout = GridLayoutManager(context, columnCount)

        val view: RecyclerView = findViewById(R.id.downloads_recycler_view)
        view.layoutManager = layout

        val bottomSpacingDecoration = BottomSpacingDecoration(resources.getDimension(R.dimen.keyline_1).toInt())
        view.addItemDecoration(bottomSpacingDecoration)
    }

    private fun setMode(mode: DisplayMode) {

        val view: RecyclerView = findViewById(R.id.downloads_recycler_view)
        // Any DisplayMode other than List or Grid leaves the current layout manager unchanged.
        when (mode) {
            DisplayMode.List -> view.layoutManager = LinearLayoutManager(context)
            DisplayMode.Grid -> {
                view.layoutManager = GridLayoutManager(context, columnCount)
            }
            else -> {
            }
        }

    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Once disposed, a CompositeDisposable disposes anything added to it later straight away,
        // so subscriptions added after detaching do not stay active.
        subscription.dispose()
    }
}
