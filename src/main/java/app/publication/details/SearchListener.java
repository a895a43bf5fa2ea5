/*
 * Each change of the search box's text goes to the publications view model, and the books view
 * model gets the same text only when three conditions all hold.
 */
package app.publication.details;

import com.evsanor.pressreader.android.publications.view.SearchView;

import app.book.viewmodel.BookSearchViewModel;
import app.home.hub.PublicationSearchViewModel;

/**
 * Typed text searches the publications; on a books search, where books are enabled, it searches
 * the books too.
 */
public final class SearchListener implements SearchView.QueryListener {
    public final PublicationsSearchController fragment;

    public SearchListener(PublicationsSearchController publicationsSearchController) {
        this.fragment = publicationsSearchController;
    }

    @Override
    public void onQueryChanged(String query) {
        // The controller's view model must be the publications search model, or this cast throws.
        PublicationSearchViewModel viewModel = (PublicationSearchViewModel) this.fragment.viewModel;
        viewModel.setQuery(query);
        BookSearchViewModel booksViewModel = this.fragment.getBooksViewModel();
        if (this.fragment.isBooksSearch() && viewModel.getBooksEnabled() && booksViewModel != null) {
            booksViewModel.setQuery(query);
        }
    }
}
