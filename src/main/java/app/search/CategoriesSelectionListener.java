/*
 * Relays a category pick from a CategoriesAdapter to the CategoriesView.Listener that the wrapped
 * view holds at that moment. The category and the filter are passed on unchanged.
 */
package app.search;

import app.catalog.sync.Category;
import app.localstore.hub.CategoriesAdapter;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.publications.view.CategoriesView;

public final class CategoriesSelectionListener implements CategoriesAdapter.Listener {
    public final CategoriesView view;

    public CategoriesSelectionListener(CategoriesView categoriesView) {
        this.view = categoriesView;
    }

    @Override // app.localstore.hub.CategoriesAdapter.Listener
    public void onCategorySelected(Category category, NewspaperFilter newspaperFilter) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(category, "category");
        // The listener is read on each call and never cached, so a listener set on the view later
        // still receives picks. When no listener is set, the pick is dropped.
        CategoriesView.Listener listener = this.view.getListener();
        if (listener != null) {
            listener.onCategorySelected(category, newspaperFilter);
        }
    }
}
