package app.issue.selection

import app.library.sync.MyLibraryItem

/** A library item was selected or deselected in the library's edit mode. */
class ItemSelectionEvent(val item: MyLibraryItem, val selected: Boolean)
