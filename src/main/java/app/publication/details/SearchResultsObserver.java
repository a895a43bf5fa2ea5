package app.publication.details;

import app.core.dialogs.ViewState;

/**
 * Each new state of the search results is shown on the search screen.
 */
public final class SearchResultsObserver implements androidx.lifecycle.Observer<ViewState> {
    public final PublicationsSearchController fragment;

    public SearchResultsObserver(PublicationsSearchController publicationsSearchController) {
        this.fragment = publicationsSearchController;
    }

    @Override
    public void onChanged(ViewState viewState) {
        this.fragment.updateResults();
    }
}
