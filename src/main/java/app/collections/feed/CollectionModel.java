package app.collections.feed;

import androidx.lifecycle.LiveData;

import app.catalog.sync.Publication;
import app.article.actions.collections.CollectionList;
import app.core.dialogs.ViewState;

import com.evsanor.pressreader.android.reading.seltanix.model.Collection;

/**
 * Read side of the collection screen: the shown collection, its cid, the loading states of the
 * other collections, the profile id and the newspaper, and a way to refresh.
 */
public interface CollectionModel {
    Collection getCollection();

    String getCid();

    LiveData<ViewState<CollectionList>> getCollectionsState();

    LiveData<ViewState<String>> getProfileIdState();

    LiveData<ViewState<Publication>> getNewspaperState();

    boolean isLoading();

    void refresh();
}
