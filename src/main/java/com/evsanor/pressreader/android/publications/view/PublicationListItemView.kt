/*
 * Renders one issue cell on top of ThumbnailView. bind refreshes the thumbnail and ribbon, then
 * fills the title, the date (hidden for DocumentModel items), the smart layout icon and the
 * download progress button. It also installs click listeners that open the issue: the whole cell
 * with forceRead true, and the title and date with false. updateThumbnailSizeState makes the cell
 * full-width and wrap-height after the base sizing.
 */
package com.evsanor.pressreader.android.publications.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.evsanor.pressreader.android.v2.thumbnail.view.DownloadProgressView
import com.evsanor.pressreader.android.v2.thumbnail.view.ThumbnailView
import com.evsanor.stlouis.android.hc.R

import app.library.reader.document.DocumentModel
import app.issue.dialog.NewspaperItem

/**
 * Ready to use issue cell with thumbnail, date, buttons and so on.
 */
open class PublicationListItemView : ThumbnailView {

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun updateThumbnailSizeState() {
        super.updateThumbnailSizeState()
        // Replaces the base layout params with new FrameLayout params, so the cell spans the
        // parent's width and its height follows its content.
        layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )
    }

    override fun bind(model: NewspaperItem) {
        // Clearing first keeps a previous model's thumbnail from showing while the new one loads.
        clearThumbnail()
        loadThumbnail(model)
        updateRibbon(model)

        findViewById<TextView>(R.id.title).text = model.titleProvider.value
        // Document items get no issue date line; other items show the date in month-year format.
        if (model.newspaper is DocumentModel) {
            findViewById<TextView>(R.id.date).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.date).visibility = View.VISIBLE
            findViewById<TextView>(R.id.date).text = model.formatIssueDate(monthYearDateFormat)
        }
        findViewById<View>(R.id.smart_layout_icon).visibility = if (model.isSmartEnabled()) View.VISIBLE else View.GONE
        findViewById<DownloadProgressView>(R.id.download_progress).apply {
            // The progress view is always shown; the action button made by the model decides what
            // it displays.
            visibility = View.VISIBLE
            bind(model.createActionButton())
        }

        // A tap on the cell opens with forceRead true; the title and date share a handler that
        // passes false.
        val imageClickHandler = ClickHandler(
            this,
            model,
            true
        )
        setOnClickListener(imageClickHandler)
        val titleClickHandler = ClickHandler(
            this,
            model,
            false
        )
        findViewById<TextView>(R.id.title).setOnClickListener(titleClickHandler)
        findViewById<TextView>(R.id.date).setOnClickListener(titleClickHandler)
    }

    override val layoutId: Int
        get() = R.layout.publication_list_item_view

    /**
     * Keeps the cell only to get a Context for model.openIssue.
     */
    private class ClickHandler(
        private val view: PublicationListItemView,
        private val model: NewspaperItem,
        private val forceRead: Boolean
    ) : View.OnClickListener {

        override fun onClick(v: View) {
            model.openIssue(view.context, forceRead)
        }
    }
}
