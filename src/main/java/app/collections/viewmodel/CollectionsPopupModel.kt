/*
 * Exposes a popup's collections and a publication as LiveData view states; loadCollections starts
 * the collections load, and cid may be null.
 */
package app.collections.viewmodel

import androidx.lifecycle.LiveData

import app.article.actions.collections.CollectionList
import app.catalog.sync.Publication
import app.core.dialogs.ViewState

interface CollectionsPopupModel {
  fun loadCollections()

  val oemTitleResult: LiveData<ViewState<Publication>>

  val collectionsResult: LiveData<ViewState<CollectionList>>

  val isLoading: Boolean

  val cid: String?
}
