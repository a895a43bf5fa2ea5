/*
 * Shows an ordered issue as a thumbnail: bind loads the image, hands the item's action button to
 * the download progress view, hides the control panel, and makes a tap open the issue with the
 * flag true.
 */
package com.evsanor.pressreader.android.oem.publications.thumbnail.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import app.issue.dialog.NewspaperItem
import com.evsanor.pressreader.android.v2.thumbnail.view.DownloadProgressView
import com.evsanor.pressreader.android.v2.thumbnail.view.ThumbnailView
import com.evsanor.stlouis.android.hc.R

class OrderThumbnailView constructor(
    context: Context,
    attrs: AttributeSet?
) : ThumbnailView(context, attrs) {

    override fun bind(model: NewspaperItem) {
        loadThumbnail(model)
        findViewById<DownloadProgressView>(R.id.download_progress).bind(model.createActionButton())
        findViewById<View>(R.id.control_panel).run {
            visibility = View.GONE
        }
        setOnClickListener { model.openIssue(context, true) }
    }
}
