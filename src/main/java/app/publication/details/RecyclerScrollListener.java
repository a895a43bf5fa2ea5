package app.publication.details;

import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.pressreader.android.publications.view.SearchView;

/**
 * Scrolling the results by hand takes the focus, and with it the keyboard, off the search box.
 */
public final class RecyclerScrollListener extends RecyclerView.OnScrollListener {
    public final PublicationsSearchController fragment;

    public RecyclerScrollListener(PublicationsSearchController publicationsSearchController) {
        this.fragment = publicationsSearchController;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        SearchView searchView = this.fragment.getSearchView();
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING && searchView != null) {
            searchView.clearFocusIfFocused();
        }
    }
}
