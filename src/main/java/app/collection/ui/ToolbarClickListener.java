package app.collection.ui;

import android.os.Bundle;
import android.view.View;

import com.bluelinelabs.conductor.RouterTransaction;

import java.util.ArrayList;

import app.article.actions.collections.CollectionList;
import app.collections.ui2.CollectionsFragment;
import app.core.dialogs.ViewState;

/**
 * The collection screen's toolbar clicks: kind 0 (the status view's retry button) loads the
 * collection again, kind 1 (the menu icon) opens the list of the other collections for a result.
 */
public final class ToolbarClickListener implements View.OnClickListener {
    public final int kind;
    public final CollectionViewController fragment;

    public ToolbarClickListener(int kind, CollectionViewController fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (kind == 0) {
            fragment.getModel().loadCollection();
            return;
        }
        Bundle args = new Bundle();
        args.putString("COLLECTIONS_CID", fragment.getModel().getCid());
        ViewState<CollectionList> state = fragment.getModel().getCollectionsState().getValue();
        // The loaded collections are handed on, so the list opens without a second request.
        if (state instanceof ViewState.Success) {
            CollectionList collections = ((ViewState.Success<CollectionList>) state).value();
            args.putString("COLLECTIONS_PROFILE_ID", collections.profileId);
            args.putParcelableArrayList("COLLECTIONS", new ArrayList<>(collections));
        }
        args.putInt("requestForResult", fragment.getCollectionRequestCode());
        CollectionsFragment collectionsFragment = new CollectionsFragment(args);
        fragment.getRouter().pushController(RouterTransaction.with(collectionsFragment));
    }
}
