/*
 * Pushes each collections state into the fragment's list and status view. On first use it creates
 * the adapter, attaches it with its selection handler, and afterwards only replaces the adapter's
 * data.
 */
package app.collections.ui2;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.pressreader.android.view.LoadingStatusView;
import com.evsanor.stlouis.android.hc.R;

import app.article.actions.collections.CollectionList;
import app.util.JsonUtils;
import app.core.dialogs.ViewState;

public final class CollectionsObserver implements Observer<ViewState<? extends CollectionList>> {
    public final CollectionsFragment fragment;

    public CollectionsObserver(CollectionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(ViewState<? extends CollectionList> state) {
        CollectionList collections = state.getValue();
        RecyclerView recyclerView = fragment.collectionsList;
        // Fragment views may be unset; each is skipped independently when null.
        if (recyclerView != null) {
            RecyclerView.Adapter adapter = recyclerView.getAdapter();
            // Any adapter that is not a CollectionsAdapter, or no adapter at all, is replaced by a
            // new one.
            CollectionsAdapter collectionsAdapter = adapter instanceof CollectionsAdapter ? (CollectionsAdapter) adapter : null;
            if (collectionsAdapter == null) {
                collectionsAdapter = new CollectionsAdapter();
                collectionsAdapter.listener = new CollectionSelectionHandler(fragment);
                recyclerView.setAdapter(collectionsAdapter);
            }
            // States without a value clear the rows instead of leaving the previous list shown.
            if (collections == null) {
                collections = new CollectionList();
            }
            collectionsAdapter.collections = collections;
            collectionsAdapter.notifyDataSetChanged();
        }
        LoadingStatusView loadingStatusView = fragment.loadingStatusView;
        if (loadingStatusView != null) {
            // The status view gets the state plus the empty-result text.
            JsonUtils.updateStatusView(state, loadingStatusView, null,
                fragment.getString(R.string.collections_empty_result));
        }
    }
}
