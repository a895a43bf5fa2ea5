/*
 * Gives a GridLayoutManager a two-way span rule. It returns one column for article items and a
 * whole row for every other item in the adapter's items list.
 */
package app.grid;

import kotlin.jvm.internal.Intrinsics;

import androidx.recyclerview.widget.GridLayoutManager;

import app.collections.ui.ArticleListAdapter;
import app.feed.item.ArticleFlowItem;

public final class MixedSpanSizeLookup  extends GridLayoutManager.SpanSizeLookup {
    public final ArticleListAdapter dataset;
    /**
     * Returned for each non-article item. It must match the grid's span count for those items to
     * fill exactly one row, since a larger value is rejected by the layout.
     */
    public final int spanCount;

    public MixedSpanSizeLookup(ArticleListAdapter dataset, int spanCount) {
        Intrinsics.checkNotNullParameter(dataset, "dataset");
        this.dataset = dataset;
        // Stored unchecked, so zero or a negative count passes through to the layout as is.
        this.spanCount = spanCount;
    }

    @Override  // androidx.recyclerview.widget.GridLayoutManager$SpanSizeLookup
    public int getSpanSize(int position) {
        // Articles take a single span, everything else spans the full row
        return this.dataset.items.get(position) instanceof ArticleFlowItem ? 1 : this.spanCount;
    }
}
