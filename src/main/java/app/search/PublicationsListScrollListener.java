/*
 * Asks the publications list view to check whether the list is near its end, passing the
 * RecyclerView that scrolled. The check runs on every scroll-state change and on every scroll
 * step.
 */
package app.search;

import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.pressreader.android.publications.view.PublicationsListView;

public final class PublicationsListScrollListener extends RecyclerView.OnScrollListener {
    public final PublicationsListView view;

    public PublicationsListScrollListener(PublicationsListView publicationsListView) {
        this.view = publicationsListView;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.r
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
        // Both callbacks make the same check, so it also runs when scrolling starts or stops, not
        // only while the list moves.
        this.view.notifyIfNearEnd(recyclerView);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.r
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
        // This runs for every scroll delta, so notifyIfNearEnd is called many times during a
        // single fling.
        this.view.notifyIfNearEnd(recyclerView);
    }
}
