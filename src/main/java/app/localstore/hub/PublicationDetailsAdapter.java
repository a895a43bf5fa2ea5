/*
 * Publication list adapter with two header rows, an auto-download switch and a service selector,
 * alongside the usual covers. createView inflates a header layout for view types 14 and 15 and
 * defers to the superclass for the rest. Every holder is a PublicationHeaderHolder, so header and
 * ordinary rows share one holder type. bindHolder chooses by item kind: headers get LiveData
 * observers bound with the lifecycle owner, and other rows use the superclass binding.
 * recycleHolder undoes this by clearing thumbnails and removing header observers, so binding and
 * recycling must stay paired.
 */
package app.localstore.hub;

import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.publications.model.HubItemView;
import com.evsanor.pressreader.android.v2.thumbnail.view.ThumbnailView;
import com.evsanor.stlouis.android.hc.R;

import app.catalog.sync.Publication;
import app.home.hub.HubViewModelContract;
import publications.covers.OpenableCover;
import publications.covers.RoundedCover;
import app.toolbar.ToolbarUtils;

import kotlin.jvm.internal.Intrinsics;

public class PublicationDetailsAdapter extends PublicationAdapter {
    /**
     * Owner under which header observers are registered and later removed.
     */
    public final LifecycleOwner lifecycleOwner;
    public final boolean replaceTitleWithDate;
    /**
     * Passed to each OpenableCover built by createPublicationItem.
     */
    public final boolean showAutoDownload;
    public final HubViewModelContract viewModel;

    public PublicationDetailsAdapter(Point pageSize, boolean allowAdd, io.reactivex.disposables.CompositeDisposable subscription, LifecycleOwner lifecycleOwner, HubViewModelContract viewModel, boolean showAutoDownload, NewspaperFilter.Mode mode, boolean replaceTitleWithDate) {
        super(viewModel.getSource(), pageSize, allowAdd, subscription, mode);
        Intrinsics.checkNotNullParameter(pageSize, "pageSize");
        Intrinsics.checkNotNullParameter(subscription, "subscription");
        Intrinsics.checkNotNullParameter(lifecycleOwner, "lifecycleOwner");
        Intrinsics.checkNotNullParameter(viewModel, "viewModel");
        Intrinsics.checkNotNullParameter(mode, "mode");
        this.lifecycleOwner = lifecycleOwner;
        this.viewModel = viewModel;
        this.showAutoDownload = showAutoDownload;
        this.replaceTitleWithDate = replaceTitleWithDate;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // Returns the header holder type for every view type, which lets bindHolder and
        // recycleHolder cast without checks.
        return new PublicationHeaderHolder(createView(parent, viewType));
    }

    @Override
    public RoundedCover createPublicationItem(Publication newspaper) {
        Intrinsics.checkNotNullParameter(newspaper, "newspaper");
        // Width and height come from pageSize.x and pageSize.y. The showAutoDownload flag and the
        // view model go to each cover.
        return new OpenableCover(this.showAutoDownload, this.viewModel, newspaper, getSubscription(), getBaseUrl(), getPageSize().x, getPageSize().y, false, getFillHeight());
    }

    @Override
    public ThumbnailView createThumbnailView(ViewGroup parent) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        ThumbnailView view = super.createThumbnailView(parent);
        // Applied to every thumbnail this adapter creates.
        view.setReplaceTitleWithDate(this.replaceTitleWithDate);
        return view;
    }

    // View type 14 is the auto-download header, 15 the service selection header
    @Override
    public View createView(ViewGroup parent, int viewType) {
        View inflate;
        Intrinsics.checkNotNullParameter(parent, "parent");
        if (viewType == 14) {
            inflate = ToolbarUtils.getLayoutInflater(parent).inflate(R.layout.publication_details_autodownload, parent, false);
            Intrinsics.checkNotNullExpressionValue(inflate, "parent.getLayoutInflater…odownload, parent, false)");
        } else if (viewType != 15) {
            // Any type other than 14 or 15 uses the superclass layout.
            inflate = super.createView(parent, viewType);
        } else {
            inflate = ToolbarUtils.getLayoutInflater(parent).inflate(R.layout.publication_details_service_selection, parent, false);
            Intrinsics.checkNotNullExpressionValue(inflate, "parent.getLayoutInflater…selection, parent, false)");
        }
        return inflate;
    }

    @Override
    public PublicationAdapter.ItemHolder createItemHolder(ViewGroup parent, int rowType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // Same holder type as onCreateViewHolder, so rows built through either path can be cast
        // the same way.
        return new PublicationHeaderHolder(createView(parent, rowType));
    }

    @Override
    public void bindHolder(PublicationAdapter.ItemHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        // The branch is chosen by the item at this position, while unbindObservers chooses by view
        // type. Header items must therefore map to view types 14 and 15 for their observers to be
        // removed on recycle.
        HubItemView item = getItem(position);
        if (item instanceof HubItemView.ServiceSelectionHeader) {
            PublicationHeaderHolder headerHolder = (PublicationHeaderHolder) holder;
            HubViewModelContract viewModel = this.viewModel;
            LifecycleOwner lifecycleOwner = this.lifecycleOwner;
            Intrinsics.checkNotNullParameter(viewModel, "viewModel");
            Intrinsics.checkNotNullParameter(lifecycleOwner, "lifecycleOwner");
            // The observer is tied to lifecycleOwner, so it stops receiving updates once the owner
            // is destroyed even if it is never removed.
            viewModel.getSelectedPublication().observe(lifecycleOwner, new ServiceSpinnerBinder<>(headerHolder, viewModel));
        } else if (item instanceof HubItemView.AutoDownloadHeader) {
            ((PublicationHeaderHolder) holder).bindAutoDownload(this.viewModel, this.lifecycleOwner);
        } else {
            super.bindHolder(holder, position);
        }
    }

    @Override
    public void recycleHolder(PublicationAdapter.ItemHolder holder) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        Intrinsics.checkNotNullParameter(holder, "holder");
        View view = holder.itemView;
        Intrinsics.checkNotNullExpressionValue(view, "holder.itemView");
        // Only thumbnail views are cleared; other rows go straight to observer removal.
        if (view instanceof ThumbnailView) {
            ((ThumbnailView) view).clearThumbnail();
        }
        ((PublicationHeaderHolder) holder).unbindObservers(this.viewModel, this.lifecycleOwner);
    }
}
