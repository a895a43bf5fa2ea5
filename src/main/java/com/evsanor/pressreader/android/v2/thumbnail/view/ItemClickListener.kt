package com.evsanor.pressreader.android.v2.thumbnail.view

import android.view.View
import app.issue.dialog.NewspaperItem

/**
 * A tap on the thumbnail's control bar acts as a tap on the thumbnail: it opens the item's issue.
 */
class ItemClickListener(private val view: ThumbnailView, private val model: NewspaperItem) : View.OnClickListener {
    override fun onClick(v: View?) {
        view.performClick()
    }
}
