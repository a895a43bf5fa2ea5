/*
 * Load states of one collection screen; its retry button calls loadCollection, and its menu hands
 * the loaded collections on.
 */
package app.collections.feed

import androidx.lifecycle.LiveData

import app.catalog.sync.Publication
import app.article.actions.collections.CollectionList
import app.core.dialogs.ViewState

import com.evsanor.pressreader.android.reading.seltanix.model.Collection

interface CollectionModel {
    val collection: Collection

    /**
     * Handed to the collections list as COLLECTIONS_CID.
     */
    val cid: String?

    val collectionsState: LiveData<ViewState<CollectionList>>

    val profileIdState: LiveData<ViewState<String>>

    val newspaperState: LiveData<ViewState<Publication>>

    val isLoading: Boolean

    fun loadCollection()
}
