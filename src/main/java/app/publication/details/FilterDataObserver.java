package app.publication.details;

import app.home.hub.FilterSource.FilterData;

/**
 * New filter lists of the results bring their top-level filter chips to the list's toolbar, unforced: once the
 * results are in, the toolbar shows the filter buttons (chips replace them only where onAttach forces them).
 */
public final class FilterDataObserver implements androidx.lifecycle.Observer<FilterData> {
    public final PublicationsListController fragment;

    public FilterDataObserver(PublicationsListController publicationsListController) {
        this.fragment = publicationsListController;
    }

    @Override
    public void onChanged(FilterData filterData) {
        if (filterData != null) {
            this.fragment.refreshTopLevelFilters(filterData.topLevelFilters, false);
        }
    }
}
