/*
 * Scroll listener for the onboarding list that clears focus from the search view whenever the list
 * moves vertically while the view model is in PublicationsSearch mode.
 */
package app.onboarding.decoration;

import kotlin.jvm.internal.Intrinsics;

import androidx.recyclerview.widget.RecyclerView;

import app.issues.callbacks.PublicationsViewModel;

import com.evsanor.pressreader.android.publications.view.SearchView;

public final class SearchScrollListener extends RecyclerView.OnScrollListener {
    public final PublicationsOnboardingFragment owner;

    public SearchScrollListener(PublicationsOnboardingFragment publicationsOnboardingFragment) {
        this.owner = publicationsOnboardingFragment;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.OnScrollListener
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
        // Horizontal-only scrolls (dy of 0) and every other list mode leave focus alone.
        if (dy != 0 && PublicationsOnboardingFragment.getViewModel(this.owner).getMode().getValue() == PublicationsViewModel.ListMode.PublicationsSearch) {
            SearchView searchView = this.owner.searchView;
            if (searchView != null) {
                searchView.clearFocusIfFocused();
            }
        }
    }
}
