package app.localstore.hub;

import com.evsanor.pressreader.android.publications.model.HubItemView;
import com.evsanor.pressreader.android.publications.view.PublicationsHeaderView;

/**
 * See-all on a section header: the hub adapter's listener gets the header's filter. Nothing
 * happens if no listener is set.
 */
public final class PublicationsHeaderListener implements PublicationsHeaderView.HeaderListener {
    public final HubAdapter adapter;
    public final HubItemView.PublicationsHeader item;

    public PublicationsHeaderListener(HubAdapter adapter, HubItemView.PublicationsHeader item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override // com.evsanor.pressreader.android.publications.view.PublicationsHeaderView.HeaderListener
    public void onSeeAllClick() {
        HubAdapter.HubListener listener = this.adapter.getListener();
        if (listener != null) {
            listener.onFilterChanged(this.item.firstItem());
        }
    }
}
