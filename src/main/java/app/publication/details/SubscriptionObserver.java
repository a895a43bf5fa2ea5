/*
 * Reloads the issues fragment's sections on each FilterData change without passing the filters on,
 * unlike SectionsObserver, which forwards top-level filters.
 */
package app.publication.details;

import app.home.hub.FilterSource.FilterData;
public final class SubscriptionObserver<T> implements androidx.lifecycle.Observer {
    public final PublicationsIssuesFragment fragment;

    public SubscriptionObserver(PublicationsIssuesFragment publicationsIssuesFragment) {
        this.fragment = publicationsIssuesFragment;
    }

    @Override
    public void onChanged(Object obj) {
        FilterData filterData = (FilterData) obj;
        BasePublicationsController.reloadSections(this.fragment, null, false, 2, null);
    }
}
