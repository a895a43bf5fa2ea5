/*
 * Per-row click handler that reports the row's collection and the list's profile id to the
 * selection listener captured at bind time.
 */
package app.collections.ui2;

import android.view.View;

import com.evsanor.pressreader.android.reading.seltanix.model.Collection;

public final class CollectionItemClickListener implements View.OnClickListener {
    public final CollectionsAdapter.CollectionSelectListener listener;
    public final Collection collection;
    public final String profileId;

    public CollectionItemClickListener(CollectionsAdapter.CollectionSelectListener listener, Collection collection, String profileId) {
        this.listener = listener;
        this.collection = collection;
        this.profileId = profileId;
    }

    @Override
    public final void onClick(View view) {
        // With no listener set, the click is silently ignored.
        if (listener != null) {
            listener.onCollectionSelected(collection, profileId);
        }
    }
}
