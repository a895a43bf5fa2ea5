/*
 * Tells a GridLayoutManager how many columns each adapter position covers. It reads the item at
 * that position from the adapter's items list and returns the item's type value as that count.
 */
package app.grid;

import kotlin.jvm.internal.Intrinsics;

import androidx.recyclerview.widget.GridLayoutManager;

import app.collections.ui.ArticleListAdapter;
import app.feed.item.FlowItem;

public final class ItemSpanSizeLookup  extends GridLayoutManager.SpanSizeLookup {
    public final ArticleListAdapter dataset;

    public ItemSpanSizeLookup(ArticleListAdapter dataset) {
        Intrinsics.checkNotNullParameter(dataset, "dataset");
        this.dataset = dataset;
    }

    @Override  // androidx.recyclerview.widget.GridLayoutManager$SpanSizeLookup
    public int getSpanSize(int position) {
        // The position must index the adapter's items list, or the list lookup throws.
        FlowItem item = this.dataset.items.get(position);
        Intrinsics.checkNotNullExpressionValue(item, "dataset.getItemAtPosition(position)");
        // The grid layout rejects a size larger than its span count, so every item type value must
        // stay within the grid's column count.
        return item.getType();
    }
}
