/*
 * A click handler that asks the issues fragment's view model to refresh.
 */
package app.publication.details;

import android.view.View;

import app.home.hub.FilterView;

public final class RefreshClickListener implements View.OnClickListener {
    public final PublicationsIssuesFragment fragment;

    public RefreshClickListener(PublicationsIssuesFragment publicationsIssuesFragment) {
        this.fragment = publicationsIssuesFragment;
    }

    @Override
    public final void onClick(View view) {
        FilterView filterView = this.fragment.viewModel;
        // The view model is late-initialised; a click before it is set throws
        // UninitializedPropertyAccessException instead of being ignored.
        if (filterView != null) {
            filterView.refresh();
        } else {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
    }
}
