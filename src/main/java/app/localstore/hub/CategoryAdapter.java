/*
 * Shows hub categories as rows with a name and a count, inflating one layout per row and holding
 * its two text views in CategoryViewHolder. Binding sets a CategoryClickHandler built from the
 * holder and the category on each row. The holder keeps its adapter, so code that has the holder
 * can reach the adapter's listener and filter. The filter given at construction is stored
 * unchanged for the listener callback.
 */
package app.localstore.hub;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.catalog.sync.Category;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.publications.model.HubItem;
import com.evsanor.stlouis.android.hc.R;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class CategoryAdapter extends RecyclerView.Adapter {
    public final List<HubItem.Category> categories;
    public final NewspaperFilter filter;
    /**
     * Null until assigned from outside; it is public and mutable so it can be set after the
     * adapter exists.
     */
    public CategoryListener listener;

    public CategoryAdapter(List<HubItem.Category> data, NewspaperFilter filter) {
        Intrinsics.checkNotNullParameter(data, "data");
        Intrinsics.checkNotNullParameter(filter, "filter");
        this.categories = data;
        this.filter = filter;
    }

    @Override
    public int getItemCount() {
        // The row count follows the list passed in, so changes to that list show only after the
        // owner notifies the adapter.
        return this.categories.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.local_store_custom_category_item, parent, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "LayoutInflater.from(pare…gory_item, parent, false)");
        return new CategoryViewHolder(this, inflate);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateViewHolder only creates CategoryViewHolder.
        CategoryViewHolder holder = (CategoryViewHolder) viewHolder;
        Intrinsics.checkNotNullParameter(holder, "holder");
        HubItem.Category c = this.categories.get(position);
        Intrinsics.checkNotNullParameter(c, "category");
        TextView title = holder.title;
        title.setText(c.getCategory().name);
        TextView count = holder.count;
        count.setText(String.valueOf(c.getCategory().count));
        // A new handler is set on every bind, replacing the one left from the row's previous
        // position when the view is recycled.
        holder.itemView.setOnClickListener(new CategoryClickHandler(holder, c));
    }

    public final class CategoryViewHolder extends RecyclerView.ViewHolder {
        public final TextView count;
        public final TextView title;
        final CategoryAdapter adapter;

        public CategoryViewHolder(CategoryAdapter adapter, View view) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "itemView");
            this.adapter = adapter;
            title = (TextView) view.findViewById(R.id.title);
            count = (TextView) view.findViewById(R.id.count);
        }
    }

    public interface CategoryListener {
        void onCategoryClick(Category category, NewspaperFilter newspaperFilter);
    }
}
