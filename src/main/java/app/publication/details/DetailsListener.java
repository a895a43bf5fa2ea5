package app.publication.details;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.publications.view.PublicationsListToolbar;
import com.evsanor.pressreader.android.publications.view.PublicationsListView;
import com.evsanor.pressreader.android.publications.view.PublicationsToolbar;

import app.model.DisplayMode;

/**
 * The list toolbar's menu: a new sort searches again with it, a new view mode redraws the list in
 * that mode, and a picked filter goes to the toolbar's previous listener.
 */
public final class DetailsListener implements PublicationsListToolbar.Listener {
    public final PublicationsListController fragment;
    public final PublicationsToolbar.FilterSelectionListener listener;

    public DetailsListener(PublicationsListController publicationsListController, PublicationsToolbar.FilterSelectionListener filterSelectionListener) {
        this.fragment = publicationsListController;
        this.listener = filterSelectionListener;
    }

    @Override
    public void onFilterSelected(NewspaperFilter filter) {
        if (this.listener != null) {
            this.listener.onFilterSelected(filter);
        }
    }

    @Override
    public void onSortChanged(NewspaperFilter filter) {
        PublicationsListController.getViewModel(this.fragment).setFilter(filter);
    }

    @Override
    public void onViewModeChanged(DisplayMode viewMode) {
        PublicationsListView listView = this.fragment.listView;
        if (listView != null) {
            listView.setMode(viewMode);
        }
        this.fragment.setDisplayMode(viewMode);
    }
}
