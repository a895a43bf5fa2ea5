/*
 * List adapter for the storage location dialog. Each row is a MenuItem2 whose enabled flag,
 * activated state, title and count are bound onto an inflated storage_list_item view.
 */
package app.settings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.evsanor.stlouis.android.hc.R;

import java.util.List;

import app.feed.menu.MenuItem2;

public final class StorageListAdapter extends BaseAdapter {
    
    public final List items;
    
    public final androidx.fragment.app.FragmentActivity activity;

    public StorageListAdapter(List list, androidx.fragment.app.FragmentActivity activity) {
        this.items = list;
        this.activity = activity;
    }

    public int getCount() {
        return this.items.size();
    }

    public Object getItem(int i) {
        return this.items.get(i);
    }

    /**
     * All rows report id 0, so callers must use the position rather than the id.
     */
    public long getItemId(int i) {
        return 0;
    }

    public View getView(int i, View view, ViewGroup viewGroup) {
        View itemView;
        // Recycles the supplied row view when there is one, and inflates a new view without a
        // parent only otherwise.
        if (view == null) {
            itemView = LayoutInflater.from(this.activity).inflate(R.layout.storage_list_item, (ViewGroup) null);
        } else {
            itemView = view;
        }
        MenuItem2 menuItem2 = (MenuItem2) this.items.get(i);
        itemView.setEnabled(menuItem2.enabled);
        CheckedTextView checkedTextView = (CheckedTextView) itemView.findViewById(com.facebook.core.R.id.title);
        // The check mark follows the item's activated flag, which marks the chosen location.
        checkedTextView.setChecked(menuItem2.activated);
        checkedTextView.setText(menuItem2.title);
        ((TextView) itemView.findViewById(R.id.count)).setText(menuItem2.count);
        return itemView;
    }
}
