package app.search;

import app.catalog.sync.Category;
import app.localstore.hub.CategoryAdapter;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.publications.view.PublicationsFilterView;

/**
 * Forwards a category click with a new copy of the filter, so the listener never shares the
 * adapter's filter instance.
 */
public final class PublicationsFilterRebuildListener implements CategoryAdapter.CategoryListener {
    public final PublicationsFilterView view;

    public PublicationsFilterRebuildListener(PublicationsFilterView publicationsFilterView) {
        this.view = publicationsFilterView;
    }

    @Override // app.localstore.hub.CategoryAdapter.CategoryListener
    public void onCategoryClick(Category category, NewspaperFilter newspaperFilter) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(category, "category");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(newspaperFilter, "filter");
        // Every reference field the filter constructor requires is checked first, so a null fails
        // here with the field name.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(newspaperFilter.mode, "mode");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(newspaperFilter.title, "title");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(newspaperFilter.sort, "sort");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(newspaperFilter.path, "path");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(newspaperFilter.cidList, "cidList");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(newspaperFilter.columns, "columns");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(newspaperFilter.services, "services");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(newspaperFilter.featuredByHotSpotCidList, "featuredByHotSpotCidList");
        // The argument order must match the NewspaperFilter constructor; parentCategory is passed
        // twice, in two positions.
        NewspaperFilter newspaperFilter2 = new NewspaperFilter(newspaperFilter.mode, newspaperFilter.title, newspaperFilter.sort, newspaperFilter.path, newspaperFilter.limit, newspaperFilter.publicationType, newspaperFilter.country, newspaperFilter.category, newspaperFilter.language, newspaperFilter.parentCategory, newspaperFilter.query, newspaperFilter.exactMatch, newspaperFilter.serviceName, newspaperFilter.region, newspaperFilter.publication, newspaperFilter.favoritesOnly, newspaperFilter.downloadedOnly, newspaperFilter.freeOnly, newspaperFilter.offset, newspaperFilter.pageSize, newspaperFilter.grouped, newspaperFilter.hotSpotId, newspaperFilter.showHeader, newspaperFilter.showAll, newspaperFilter.maxItems, newspaperFilter.cidList, newspaperFilter.columns, newspaperFilter.services, newspaperFilter.featuredByHotSpotCidList, newspaperFilter.parentCategory, newspaperFilter.featuredPublication);
        PublicationsFilterView.FilterListener listener = this.view.getListener();
        if (listener != null) {
            listener.onCategorySelected(category, newspaperFilter2);
        }
    }
}
