package app.collections.viewmodel;

import androidx.lifecycle.LiveData;

import app.article.actions.collections.CollectionList;
import app.catalog.sync.Publication;
import app.core.dialogs.ViewState;

/**
 * What the collections screen reads from its view model: a load trigger, the OEM title and
 * collections states, loading flag and cid.
 */
public interface CollectionsViewModel2 {
  void loadCollections();

  LiveData<ViewState<Publication>> getOemTitleResult();

  LiveData<ViewState<CollectionList>> getCollectionsResult();

  boolean isLoading();

  String getCid();
}
