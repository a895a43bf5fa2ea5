/*
 * Updates the onboarding fragment's layout each time the list mode changes. It refreshes toolbar
 * visibility and shows or hides the keyboard. It then sets the scroll appearance and gives the
 * main grid and the search grid opposite visibility. Nothing happens until the fragment's gridView
 * exists.
 */
package app.onboarding.decoration;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

import app.article.share.LibraryHelper;
import app.issues.callbacks.PublicationsViewModel;

import com.evsanor.pressreader.android.publications.view.SearchView;

import androidx.lifecycle.Observer;

public final class SearchStateObserver implements Observer<PublicationsViewModel.ListMode> {
    public final PublicationsOnboardingFragment owner;

    public SearchStateObserver(PublicationsOnboardingFragment publicationsOnboardingFragment) {
        this.owner = publicationsOnboardingFragment;
    }

    @Override // androidx.lifecycle.Observer
    public void onChanged(PublicationsViewModel.ListMode listMode) {
        RecyclerView recyclerView = this.owner.gridView;
        if (recyclerView != null) {
            this.owner.updateToolbarVisibility();
            // The mode is read from the fragment's isSearchMode, not from the listMode argument.
            boolean isSearchMode = this.owner.isSearchMode();
            if (isSearchMode) {
                SearchView searchView = this.owner.searchView;
                if (searchView != null) {
                    searchView.showKeyboard();
                }
            } else {
                SearchView searchView = this.owner.searchView;
                if (searchView != null) {
                    searchView.hideKeyboard();
                }
            }
            PublicationsOnboardingFragment publicationsOnboardingFragment = this.owner;
            // In search mode the appearance is fixed at 1.0; otherwise it follows how much the top
            // cell overlaps the toolbar, as in ToolbarScrollListener, and a null toolbar throws.
            float f = 1.0f;
            if (!isSearchMode) {
                ViewGroup viewGroup = publicationsOnboardingFragment.toolbar;
                Intrinsics.checkNotNull(viewGroup);
                f = LibraryHelper.getTopCellToolbarOverlap(recyclerView, viewGroup.getHeight());
            }
            publicationsOnboardingFragment.updateScrollAppearance(f);
            boolean showSearchGrid = true;
            // INVISIBLE rather than GONE keeps each grid's layout space while hidden.
            recyclerView.setVisibility(isSearchMode ? View.INVISIBLE : View.VISIBLE);
            ViewGroup searchGrid = this.owner.searchGridView;
            if (searchGrid != null) {
                if (!isSearchMode) {
                    showSearchGrid = false;
                }
                searchGrid.setVisibility(showSearchGrid ? View.VISIBLE : View.INVISIBLE);
            }
        }
    }
}
