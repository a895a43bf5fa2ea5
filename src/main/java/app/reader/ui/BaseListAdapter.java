/*
 * ListAdapter base whose setItems and submitList pass a null or empty list to ListAdapter as null,
 * which clears the shown list; any other list is diffed with the given item callback.
 */
package app.reader.ui;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class BaseListAdapter<T, VH extends RecyclerView.ViewHolder> extends ListAdapter<T, VH> {
    public BaseListAdapter(DiffUtil.ItemCallback<T> itemCallback) {
        super(itemCallback);
    }

    public void setItems(List<T> items) {
        submitList(items);
    }

    @Override
    public void submitList(List<T> list) {
        if (list == null || list.size() == 0) {
            super.submitList(null);
        } else {
            super.submitList(list);
        }
    }

}
