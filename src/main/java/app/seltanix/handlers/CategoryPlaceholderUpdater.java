package app.seltanix.handlers;

import android.view.View;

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
            boolean showPlaceholder = true;
            int itemCount = this.$categoryView.adapter.getItemCount();
            // The two views always take opposite states.
            int listVisibility = View.VISIBLE;
            for (int position = 0; position < itemCount; position++) {
                int itemViewType = this.$categoryView.adapter.getItemViewType(position);
                if (itemViewType != 12 && itemViewType != 6) {
                    showPlaceholder = false;
                    break;
                }
            }
            // An empty adapter leaves showPlaceholder true, so zero items also shows the placeholder.
            this.$categoryView.findViewById(R.id.empty_data_placeholder).setVisibility(showPlaceholder ? View.VISIBLE : View.GONE);
            RecyclerView recyclerView = this.$categoryView.recyclerView;
            if (showPlaceholder) {
                listVisibility = View.GONE;
            }
            recyclerView.setVisibility(listVisibility);
        }
    }
}
