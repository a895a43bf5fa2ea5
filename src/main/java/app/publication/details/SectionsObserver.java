package app.publication.details;

import app.home.hub.FilterData;

public final class SectionsObserver<T> implements k1.p.q {
    public final PublicationsHubViewController fragment;

    public SectionsObserver(PublicationsHubViewController publicationsHubViewController) {
        this.fragment = publicationsHubViewController;
    }

    @Override
    public final void a(Object obj) {
        FilterData filterData = (FilterData) obj;
        // Reloads hub sections with the new top-level filters each time the filter data changes.
        BasePublicationsController.reloadSections(this.fragment, filterData.topLevelFilters, false, 2, null);
    }
}
