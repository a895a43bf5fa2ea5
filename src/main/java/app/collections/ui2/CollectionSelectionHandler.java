/*
 * Ends the collections screen when a row is picked, returning an OK result whose Intent carries
 * the view model's cid, the chosen collection and its profile id.
 */
package app.collections.ui2;

import android.app.Activity;
import android.content.Intent;

import com.evsanor.pressreader.android.reading.seltanix.model.Collection;

public final class CollectionSelectionHandler implements CollectionsAdapter.CollectionSelectListener {
    public final CollectionsFragment fragment;

    public CollectionSelectionHandler(CollectionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCollectionSelected(Collection collection, String profileId) {
        Intent result = new Intent();
        // The cid is read at click time, so it reflects the view model's current value.
        String cid = fragment.getVm().getCid();
        result.putExtra("COLLECTIONS_CID", cid);
        result.putExtra("SELECTED_COLLECTION", collection);
        result.putExtra("SELECTED_COLLECTION_PROFILE_ID", profileId);
        fragment.finish(Activity.RESULT_OK, result);
    }
}
