package app.search;

import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.pressreader.android.publications.view.PublicationsListView;

/**
 * Checks after every scroll step and every state change whether the list is near its end.
 */
public final class PublicationsListScrollListener extends RecyclerView.r {
    public final PublicationsListView view;

    public PublicationsListScrollListener(PublicationsListView publicationsListView) {
        this.view = publicationsListView;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.r
    public void a(RecyclerView recyclerView, int newState) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
        PublicationsListView.notifyIfNearEnd(this.view, recyclerView);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.r
    public void b(RecyclerView recyclerView, int dx, int dy) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
        PublicationsListView.notifyIfNearEnd(this.view, recyclerView);
    }
}
