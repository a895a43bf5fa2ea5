package app.localstore.hub;

import com.evsanor.pressreader.android.publications.model.HubItemView;
import com.evsanor.pressreader.android.publications.view.FeaturedPublicationsHeaderView;

/**
 * A click on the featured section's header: the hub adapter's listener gets the header's filter.
 * Nothing happens if no listener is set.
 */
public final class FeaturedHeaderListener implements FeaturedPublicationsHeaderView.Listener {
    public final HubAdapter adapter;
    public final HubItemView.FeaturedPublicationsHeader item;

    public FeaturedHeaderListener(HubAdapter adapter, HubItemView.FeaturedPublicationsHeader item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override // com.evsanor.pressreader.android.publications.view.FeaturedPublicationsHeaderView.Listener
    public void onHeaderClick() {
        HubAdapter.HubListener listener = this.adapter.getListener();
        if (listener != null) {
            listener.onFilterChanged(this.item.firstItem());
        }
    }
}
