/*
 * Scroll listener that works only while the view model is in Publications list mode. On each
 * scroll it recomputes how much the top grid cell overlaps the given toolbar and passes that value
 * to the fragment's updateScrollAppearance. In other modes scrolling leaves the appearance as it
 * is.
 */
package app.onboarding.decoration;

import kotlin.jvm.internal.Intrinsics;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import app.article.share.LibraryHelper;
import app.issues.callbacks.PublicationsViewModel;

public final class ToolbarScrollListener extends RecyclerView.OnScrollListener {
    public final PublicationsOnboardingFragment owner;
    public final Toolbar toolbar;

    public ToolbarScrollListener(PublicationsOnboardingFragment publicationsOnboardingFragment, Toolbar toolbar) {
        this.owner = publicationsOnboardingFragment;
        this.toolbar = toolbar;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.OnScrollListener
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
        // Unlike SearchScrollListener, this runs for any dy, including calls where dy is 0.
        if (PublicationsOnboardingFragment.getViewModel(this.owner).getMode().getValue() == PublicationsViewModel.ListMode.Publications) {
            PublicationsOnboardingFragment publicationsOnboardingFragment = this.owner;
            Toolbar toolbar = this.toolbar;
            Intrinsics.checkNotNullExpressionValue(toolbar, "toolbar");
            publicationsOnboardingFragment.updateScrollAppearance(LibraryHelper.getTopCellToolbarOverlap(recyclerView, toolbar.getHeight()));
        }
    }
}
