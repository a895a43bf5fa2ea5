package app.library.events

import app.library.sync.MyLibraryItem

/** A library item was replaced by a newer copy of the same issue; thumbnails showing it rebind. */
class MyLibraryItemChangedEvent(val item: MyLibraryItem, val changeType: ItemChangeType) {
    enum class ItemChangeType { Updated }
}
