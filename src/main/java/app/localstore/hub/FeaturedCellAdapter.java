/*
 * Catalog adapter fixed to the Featured filter mode. It builds fixed-height covers sized by the
 * page size and lets a boolean resource decide whether each thumbnail shows its control panel.
 */
package app.localstore.hub;

import android.graphics.Point;
import android.view.ViewGroup;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.v2.thumbnail.view.ThumbnailView;
import com.evsanor.stlouis.android.hc.R;

import app.catalog.sync.Publication;
import publications.covers.FixedHeightCover;
import publications.covers.RoundedCover;

import kotlin.jvm.internal.Intrinsics;

public class FeaturedCellAdapter extends FilteredCatalog {
    public FeaturedCellAdapter(String baseUrl, Point pageSize, io.reactivex.disposables.CompositeDisposable subscription) {
        super(baseUrl, pageSize, true, subscription, NewspaperFilter.Mode.Featured);
    }

    @Override
    public ThumbnailView createThumbnailView(ViewGroup parent) {
        ThumbnailView view = super.createThumbnailView(parent);
        // Read from resources for each view, so the setting can differ by device configuration.
        view.setShowControlPanel(view.getResources().getBoolean(R.bool.publications_featured_cell_show_control_panel));
        return view;
    }

    @Override
    public RoundedCover createPublicationItem(Publication newspaper) {
        Intrinsics.checkNotNullParameter(newspaper, "newspaper");
        // Width and height come from pageSize.x and pageSize.y, and both trailing flags are passed
        // as false.
        return new FixedHeightCover(newspaper, getSubscription(), getBaseUrl(), getPageSize().x, getPageSize().y, false, false);
    }
}
