package app.seltanix.handlers;

import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.pressreader.android.reading.seltanix.flows.CategoryView;
import com.evsanor.stlouis.android.hc.R;

/**
 * Toggles between the empty placeholder and the list once a pending load has finished updating the
 * adapter.
 */
public final class CategoryPlaceholderUpdater implements Runnable {
    public final CategoryView $categoryView;

    public CategoryPlaceholderUpdater(CategoryView categoryView) {
        this.$categoryView = categoryView;
    }

    @Override
    public final void run() {
        if (this.$categoryView.pendingLoad) {
            // the placeholder shows when every item is of view type 12 or 6
            boolean z = true;
            int itemCount = this.$categoryView.adapter.getItemCount();
            // 0 is View.VISIBLE and 8 is View.GONE; the two views always take opposite states.
            int i = 0;
            for (int i2 = 0; i2 < itemCount; i2++) {
                int itemViewType = this.$categoryView.adapter.getItemViewType(i2);
                if (itemViewType != 12 && itemViewType != 6) {
                    z = false;
                    break;
                }
            }
            // An empty adapter leaves z true, so zero items also shows the placeholder.
            this.$categoryView.findViewById(R.id.empty_data_placeholder).setVisibility(z ? 0 : 8);
            RecyclerView recyclerView = this.$categoryView.recyclerView;
            if (z) {
                i = 8;
            }
            recyclerView.setVisibility(i);
        }
    }
}
