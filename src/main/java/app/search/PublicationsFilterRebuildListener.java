/*
 * Handles a category click from a CategoryAdapter in three steps. It checks that the filter and
 * its fields are present, clones the filter, and passes the category with the clone to the filter
 * view's onCountrySelected. The listener therefore receives the clone, never the adapter's own
 * instance.
 */
package app.search;

import app.catalog.sync.Category;
import app.localstore.hub.CategoryAdapter;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.publications.view.PublicationsFilterView;

public final class PublicationsFilterRebuildListener implements CategoryAdapter.CategoryListener {
    public final PublicationsFilterView view;

    public PublicationsFilterRebuildListener(PublicationsFilterView publicationsFilterView) {
        this.view = publicationsFilterView;
    }

    @Override // app.localstore.hub.CategoryAdapter.CategoryListener
    public void onCategoryClick(Category category, NewspaperFilter newspaperFilter) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(category, "category");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(newspaperFilter, "filter");
        // Each of these filter fields must be non-null before cloning. The first null field throws
        // with its field name, and the listener is not called.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(newspaperFilter.mode, "mode");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(newspaperFilter.title, "title");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(newspaperFilter.sort, "sort");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(newspaperFilter.path, "path");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(newspaperFilter.cidList, "cidList");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(newspaperFilter.services, "services");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(newspaperFilter.featuredByHotSpotCidList, "featuredByHotSpotCidList");
        // A copy of the filter, every field the same.
        NewspaperFilter filterCopy = newspaperFilter.clone();
        // The listener is looked up only after cloning, so the clone is made even when no listener
        // is set and the click is dropped.
        PublicationsFilterView.FilterListener listener = this.view.getListener();
        if (listener != null) {
            listener.onCountrySelected(category, filterCopy);
        }
    }
}
