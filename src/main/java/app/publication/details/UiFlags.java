package app.publication.details;

import android.view.View;

import app.catalog.sync.Category;
import app.localstore.hub.HubAdapter;
import app.news.reader.core.filters.FilterAdapter;
import app.shared.android.core.filters.TopLevelFilter;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.publications.model.HubItem;

/**
 * The hub's sections report their picks to the local store hub holding the hub screen: a section's
 * or a category's publications open in a grid, a filter chip's in a list.
 */
public final class UiFlags implements HubAdapter.HubListener {
    public final PublicationsHubViewController fragment;

    public UiFlags(PublicationsHubViewController publicationsHubViewController) {
        this.fragment = publicationsHubViewController;
    }

    private FilterAdapter.NewspaperFilterListener hub() {
        return (FilterAdapter.NewspaperFilterListener) this.fragment.getParentController();
    }

    @Override
    public void onFilterChanged(HubItem.NewspaperFilter filter) {
        hub().openNewspaper(filter.getFilter(), this.fragment.getView());
    }

    @Override
    public void onCellClicked(TopLevelFilter filter, View anchor) {
        hub().openFilter(filter.filter, anchor);
    }

    @Override
    public void onPublicationSelected(Category category, NewspaperFilter filter) {
        NewspaperFilter categoryFilter = filter.clone();
        categoryFilter.category = category;
        hub().openNewspaper(categoryFilter, this.fragment.getView());
    }
}
