/*
 * Watches a collection-list ViewState and sets the owning HubViewModel's swipeRefreshing to true
 * only when a success state arrives holding an empty list. Loading, failed, null-valued or
 * non-empty states leave the flag untouched.
 */
package app.hub.load;

import app.article.actions.collections.CollectionList;
import app.core.dialogs.ViewState;
import app.features.NewsApi;

import androidx.lifecycle.Observer;

public final class EmptyListObserver implements Observer<ViewState<CollectionList>> {
    public final HubViewModel owner;

    public EmptyListObserver(HubViewModel hubViewModel) {
        this.owner = hubViewModel;
    }

    @Override // androidx.lifecycle.Observer
    public void onChanged(ViewState<CollectionList> viewState) {
        CollectionList value;
        ViewState<CollectionList> viewState2 = viewState;
        if (NewsApi.isSuccess(viewState2) && (value = viewState2.getValue()) != null && value.isEmpty()) {
            this.owner.swipeRefreshing.setValue(Boolean.TRUE);
        }
    }
}
