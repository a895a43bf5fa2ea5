/*
 * Reports a tap on a category row to the listener of the adapter that owns the row's holder, along
 * with that adapter's filter.
 */
package app.localstore.hub;

import android.view.View;

import com.evsanor.pressreader.android.publications.model.HubItem;

/**
 * Click handler for one category row, bound to the category shown when the row was last bound.
 */
public final class CategoryClickHandler implements View.OnClickListener {
    public final HubItem.Category category;
    public final CategoryAdapter.CategoryViewHolder holder;

    public CategoryClickHandler(CategoryAdapter.CategoryViewHolder holder, HubItem.Category category) {
        this.holder = holder;
        this.category = category;
    }

    @Override
    public final void onClick(View view) {
        // The listener and filter are read at click time, so later changes to the adapter apply;
        // with no listener the tap does nothing.
        CategoryAdapter categoryAdapter = this.holder.adapter;
        CategoryAdapter.CategoryListener categoryListener = categoryAdapter.listener;
        if (categoryListener != null) {
            categoryListener.onCategoryClick(this.category.getCategory(), categoryAdapter.filter);
        }
    }
}
