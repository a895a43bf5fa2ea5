/*
 * Turns the publications list's near-end signal into a request for the next page through loadMore
 * on the controller's view model.
 */
package app.publication.details;

import com.evsanor.pressreader.android.publications.view.PublicationsListView;

public final class ListViewListener implements PublicationsListView.Listener {
    public final PublicationsListController fragment;

    public ListViewListener(PublicationsListController publicationsListController) {
        this.fragment = publicationsListController;
    }

    @Override
    public void onNearEnd(PublicationsListView publicationsListView) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(publicationsListView, "view");
        // Fires on every near-end callback; this listener keeps no flag against repeated calls.
        PublicationsListController.getViewModel(this.fragment).loadMore();
    }
}
