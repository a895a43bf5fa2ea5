package app.localstore.hub;

import app.catalog.sync.Category;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.publications.view.CategoriesView;

/**
 * A category picked in the hub's categories row goes to the hub adapter's listener. Nothing
 * happens if no listener is set.
 */
public final class CategoriesListener implements CategoriesView.Listener {
    public final HubAdapter adapter;

    public CategoriesListener(HubAdapter adapter) {
        this.adapter = adapter;
    }

    @Override // com.evsanor.pressreader.android.publications.view.CategoriesView.Listener
    public void onCategorySelected(Category category, NewspaperFilter filter) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(category, "category");
        HubAdapter.HubListener listener = this.adapter.getListener();
        if (listener != null) {
            listener.onPublicationSelected(category, filter);
        }
    }
}
