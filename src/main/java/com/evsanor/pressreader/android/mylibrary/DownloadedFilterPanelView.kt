/*
 * Inflates a filter panel layout and fills its vertical RecyclerView with a FilterAdapter.
 * Selection events go to a FilterSelectionListener built from this view and its context. The
 * (context, parent) constructor ignores parent and delegates with null attributes.
 */
package com.evsanor.pressreader.android.mylibrary

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.mylibrary.FilterAdapter
import app.mylibrary.FilterSelectionListener
import com.evsanor.stlouis.android.hc.R

class DownloadedFilterPanelView : FrameLayout {

    constructor(context: Context, parent: ViewGroup) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.my_library_filter_panel_view, this)

        val view: RecyclerView = findViewById(R.id.recycler_view)
        view.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        val adapter = FilterAdapter(context)
        adapter.listener = FilterSelectionListener(this, context)
        view.adapter = adapter
    }

    companion object {
        const val defaultValue: Int = 0
    }
}
