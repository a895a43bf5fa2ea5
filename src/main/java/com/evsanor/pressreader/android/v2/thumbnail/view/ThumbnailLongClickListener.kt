/*
 * Long press on a thumbnail broadcasts a LibraryRefreshEvent, requests the item's download and
 * returns true to mark the event handled.
 */
package com.evsanor.pressreader.android.v2.thumbnail.view

import android.view.View
import app.events.EventBus
import app.mylibrary.events.LibraryRefreshEvent
import app.issue.dialog.SelectionItem

class ThumbnailLongClickListener(
    private val item: SelectionItem
) : View.OnLongClickListener {
    override fun onLongClick(v: View?): Boolean {
        EventBus.events.onNext(LibraryRefreshEvent())
        item.requestDownload()
        return true
    }
}
