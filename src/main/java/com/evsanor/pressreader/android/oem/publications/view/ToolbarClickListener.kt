/*
 * Maps a toolbar button's action code to a change on the library model.
 */
package com.evsanor.pressreader.android.oem.publications.view

import android.view.View
import app.catalog.viewmodel.LibraryViewModel

// action: 0 cancel edit mode, 1 select all, 2 unselect all, 3 lock, 4 unlock
class ToolbarClickListener(private val action: Int, private val model: LibraryViewModel) : View.OnClickListener {

    override fun onClick(view: View) {
        when (action) {
            0 -> {
                // loadingState is emitted after resetting refreshPending, and the flag is read
                // again afterwards: if handling that emission set it, the selection is kept.
                model.refreshPending = false
                model.loadingState.onNext(false)
                if (model.refreshPending) return
                model.selectedItems.clear()
                return
            }
            1 -> {
                model.selectedItems.addAll(model.items)
                // Emitting the selection makes the toolbar recompute its size text and button
                // states.
                model.selectedItemsState.onNext(model.selectedItems)
                return
            }
            2 -> {
                model.selectedItems.clear()
                model.selectedItemsState.onNext(model.selectedItems)
                return
            }
            3 -> {
                model.setPreventCleanup(true)
                return
            }
            4 -> {
                model.setPreventCleanup(false)
                return
            }
        }
        // Any action code other than 0 to 4 reaches this throw.
        throw NullPointerException()
    }

}
