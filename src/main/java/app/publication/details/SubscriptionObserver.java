package app.publication.details;

import app.home.hub.FilterData;

public final class SubscriptionObserver<T> implements k1.p.q {
    public final PublicationsIssuesFragment fragment;

    public SubscriptionObserver(PublicationsIssuesFragment publicationsIssuesFragment) {
        this.fragment = publicationsIssuesFragment;
    }

    @Override
    public final void a(Object obj) {
        FilterData filterData = (FilterData) obj;
        // The filter data is not used; sections reload with a null filter.
        BasePublicationsController.reloadSections(this.fragment, null, false, 2, null);
    }
}
