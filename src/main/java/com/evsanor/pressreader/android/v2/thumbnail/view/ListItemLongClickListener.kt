/*
 * Long-press handler that posts a LibraryRefreshEvent on the event bus, asks the item to request
 * its download, and returns true so the press is consumed.
 */
package com.evsanor.pressreader.android.v2.thumbnail.view

import android.view.View
import app.events.EventBus
import app.mylibrary.events.LibraryRefreshEvent
import app.issue.dialog.SelectionItem

class ListItemLongClickListener(
    private val item: SelectionItem
) : View.OnLongClickListener {

    override fun onLongClick(v: View?): Boolean {
        EventBus.events.onNext(LibraryRefreshEvent())
        item.requestDownload()
        return true
    }

}
