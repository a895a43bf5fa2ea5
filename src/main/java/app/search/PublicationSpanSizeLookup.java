/*
 * Grid span sizing for the publication details list. Items of adapter view type 14 or 15 fill the
 * whole row of spanCount spans, and so do items of type 16 when the adapter is a
 * PublicationDetailsGridPagedAdapter. Every other item takes one span.
 */
package app.search;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.localstore.hub.PublicationDetailsGridPagedAdapter;
import com.evsanor.pressreader.android.publications.view.PublicationDetailsView;

public final class PublicationSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    public final PublicationDetailsView view;
    public final int spanCount;

    public PublicationSpanSizeLookup(PublicationDetailsView publicationDetailsView, int spanCount) {
        this.view = publicationDetailsView;
        this.spanCount = spanCount;
    }

    @Override // androidx.recyclerview.widget.GridLayoutManager.c
    public int getSpanSize(int position) {
        PublicationDetailsView publicationDetailsView = this.view;
        // itemsRecycler must be initialised before layout asks for span sizes. If it is still
        // null, the uninitialized-property exception below is thrown.
        RecyclerView recyclerView = publicationDetailsView.itemsRecycler;
        if (recyclerView != null) {
            RecyclerView.Adapter adapter = recyclerView.getAdapter();
            // With no adapter attached, the view type is null and the item gets a single span.
            Integer viewType = adapter != null ? Integer.valueOf(adapter.getItemViewType(position)) : null;
            int isPagedFullSpan = 1;
            boolean isType15 = true;
            boolean isType14 = viewType != null && viewType.intValue() == 14;
            if (viewType == null || viewType.intValue() != 15) {
                isType15 = false;
            }
            if (!(adapter instanceof PublicationDetailsGridPagedAdapter) || viewType == null || viewType.intValue() != 16) {
                isPagedFullSpan = 0;
            }
            // Example: with spanCount 3, a type-16 item takes 3 spans in the paged grid adapter
            // but only 1 span in any other adapter.
            return isType14 || isType15 || isPagedFullSpan != 0 ? this.spanCount : 1;
        }
        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("itemsRecycler");
        throw null;
    }
}
