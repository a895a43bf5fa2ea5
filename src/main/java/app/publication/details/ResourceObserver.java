package app.publication.details;

import app.core.dialogs.ViewState;

/**
 * Each new state of the results redraws the list in its current mode and binds the toolbar's
 * filters again from them.
 */
public final class ResourceObserver implements androidx.lifecycle.Observer<ViewState> {
    public final PublicationsListController fragment;

    public ResourceObserver(PublicationsListController publicationsListController) {
        this.fragment = publicationsListController;
    }

    @Override
    public void onChanged(ViewState viewState) {
        this.fragment.setDisplayMode(this.fragment.getDisplayMode());
        this.fragment.refreshTopLevelFilters(this.fragment.getTopLevelFilters(), false);
    }
}
