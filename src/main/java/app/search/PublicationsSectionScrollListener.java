/*
 * Reports scroll position for a publications section. Both scroll callbacks call
 * PublicationsSectionView.dispatchScrollPosition with the wrapped section view and the
 * RecyclerView that scrolled. The new state and the deltas are not passed on.
 */
package app.search;

import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.pressreader.android.publications.view.PublicationsSectionView;

public final class PublicationsSectionScrollListener extends RecyclerView.OnScrollListener {
    public final PublicationsSectionView view;

    public PublicationsSectionScrollListener(PublicationsSectionView publicationsSectionView) {
        this.view = publicationsSectionView;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.r
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
        // This also fires on state changes, so a position is dispatched when a scroll begins or
        // settles even if no offset changed.
        PublicationsSectionView.dispatchScrollPosition(this.view, recyclerView);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.r
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
        // The position is worked out from the RecyclerView passed in, not from dx and dy.
        PublicationsSectionView.dispatchScrollPosition(this.view, recyclerView);
    }
}
