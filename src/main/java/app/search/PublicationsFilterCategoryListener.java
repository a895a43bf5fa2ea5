/*
 * Bridges a CategoriesAdapter pick to the PublicationsFilterView's FilterListener by calling its
 * onCountrySelected with the category and filter exactly as received.
 */
package app.search;

import app.catalog.sync.Category;
import app.localstore.hub.CategoriesAdapter;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.publications.view.PublicationsFilterView;

public final class PublicationsFilterCategoryListener implements CategoriesAdapter.Listener {
    public final PublicationsFilterView view;

    public PublicationsFilterCategoryListener(PublicationsFilterView publicationsFilterView) {
        this.view = publicationsFilterView;
    }

    @Override // app.localstore.hub.CategoriesAdapter.Listener
    public void onCategorySelected(Category category, NewspaperFilter newspaperFilter) {
        // Only the category is checked for null here. The filter is forwarded without a check.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(category, "category");
        // The listener is fetched on each pick. A view without a listener drops the pick.
        PublicationsFilterView.FilterListener listener = this.view.getListener();
        if (listener != null) {
            listener.onCountrySelected(category, newspaperFilter);
        }
    }
}
