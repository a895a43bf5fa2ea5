/*
 * Forwards a region click from a RegionAdapter to the PublicationsFilterView's current
 * FilterListener as onRegionSelected. A null region throws, and with no listener set the click is
 * ignored.
 */
package app.search;

import app.localstore.hub.RegionAdapter;
import com.evsanor.pressreader.android.publications.model.Region;
import com.evsanor.pressreader.android.publications.view.PublicationsFilterView;

public final class PublicationsFilterRegionListener implements RegionAdapter.RegionListener {
    public final PublicationsFilterView view;

    public PublicationsFilterRegionListener(PublicationsFilterView publicationsFilterView) {
        this.view = publicationsFilterView;
    }

    @Override // app.localstore.hub.RegionAdapter.RegionListener
    public void onRegionClick(Region region) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(region, "region");
        // Unlike the other filter bridges in this package, no NewspaperFilter travels with a
        // region pick.
        PublicationsFilterView.FilterListener listener = this.view.getListener();
        if (listener != null) {
            listener.onRegionSelected(region);
        }
    }
}
