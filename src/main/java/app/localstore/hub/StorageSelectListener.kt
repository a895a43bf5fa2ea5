package app.localstore.hub

import app.catalog.sync.Publication

/** An adapter that is handed a section's publications as a plain list (PublicationsObserver). */
interface StorageSelectListener {
    fun setNewspapers(newspapers: List<Publication>)
}
