package app.publication.details;

import android.view.View;

/**
 * The loading status view's retry button: runs the list's search again.
 */
public final class LoadingRetryListener implements View.OnClickListener {
    public final PublicationsListController fragment;

    public LoadingRetryListener(PublicationsListController publicationsListController) {
        this.fragment = publicationsListController;
    }

    @Override
    public final void onClick(View view) {
        PublicationsListController.getViewModel(this.fragment).showLoading();
    }
}
