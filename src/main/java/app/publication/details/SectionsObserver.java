/*
 * Reloads the hub controller's sections whenever the filter data changes, passing along the data's
 * top-level filters.
 */
package app.publication.details;

import app.home.hub.FilterSource.FilterData;
public final class SectionsObserver<T> implements androidx.lifecycle.Observer {
    public final PublicationsHubViewController fragment;

    public SectionsObserver(PublicationsHubViewController publicationsHubViewController) {
        this.fragment = publicationsHubViewController;
    }

    @Override
    public void onChanged(Object obj) {
        FilterData filterData = (FilterData) obj;
        // A null FilterData throws NullPointerException when its filters are read.
        BasePublicationsController.reloadSections(this.fragment, filterData.topLevelFilters, false, 2, null);
    }
}
