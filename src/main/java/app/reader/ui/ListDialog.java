/*
 * A dialog with no title that shows strings in a ListView, keeps an int key for each row in
 * itemIds, and sizes its window to the widest row. Items must be set before the first show, since
 * onCreate builds the adapter from items. After setItems, a caller must build and set a new
 * adapter itself. A chosen row dismisses the dialog and reports its key as the id.
 */
package app.reader.ui;

import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.evsanor.stlouis.android.hc.R;

public class ListDialog extends androidx.appcompat.app.AppCompatDialog {
    public ListView listView;
    public SparseArray<String> itemIds;
    public String[] items;

    /**
     * Width is the largest measured width plus horizontal padding over all rows. With rows of 200
     * and 150 pixels and 16 padding per side, it is 232. An empty adapter gives width 0, and
     * nothing happens without a window.
     */
    public final void sizeToContent(ArrayAdapter<String> adapter) {
        if (getWindow() != null) {
            Window win = getWindow();
            Context context = getContext();

            // set width to size of content
            FrameLayout dummy = new FrameLayout(context);
            View itemView = null;
            int totalWidth = 0;
            for (int i = 0, count = adapter.getCount(); i < count; i++) {
                // The previous row view is passed back as the convertView, so the adapter may
                // reuse one view for all the measuring.
                itemView = adapter.getView(i, itemView, dummy);
                // Zero specs mean unspecified, so each row reports its natural width.
                itemView.measure(0, 0);
                totalWidth = Math.max(
                        totalWidth, itemView.getMeasuredWidth()
                                + itemView.getPaddingLeft()
                                + itemView.getPaddingRight());
            }
            win.setLayout(totalWidth, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    public ListDialog(Context context, SparseArray<String> itemIds) {
        super(context, R.style.ContextDialog);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);

        listView = new ListView(getContext());
        this.itemIds = itemIds;
        // Labels are copied in key order, so items[i] matches itemIds.keyAt(i).
        items = new String[itemIds.size()];
        for (int i = 0; i < itemIds.size(); ++i) {
            items[i] = itemIds.valueAt(i);
        }
    }

    public ListDialog(Context context, String[] itemIds) {
        // The empty map only sets capacity; setItems then assigns keys 0 to n-1 by array index.
        this(context, new SparseArray<String>(itemIds.length));
        setItems(itemIds);
    }

    public final void setItems(String[] itemIds) {
        this.itemIds = new SparseArray<>(itemIds.length);
        items = new String[itemIds.length];
        for (int i = 0; i < itemIds.length; ++i) {
            this.itemIds.put(i, itemIds[i]);
            items[i] = itemIds[i];
        }
    }

    public void onItemChosen(AdapterView<?> parent, View view, int position, long id,
                             AdapterView.OnItemClickListener parentItemClickListener) {
        this.dismiss();
        // The id passed on is the row's key, not the adapter id.
        parentItemClickListener.onItemClick(parent, view, position, itemIds.keyAt(position));
    }

    public void showAnchoredTo(View anchorView) {
        int[] pos = new int[2];
        anchorView.getLocationOnScreen(pos);

        Window window = getWindow();

        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // The anchor's screen position becomes the window's top-left corner, set on the attributes
        // object before show.
        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        layoutParams.x = pos[0];
        layoutParams.y = pos[1];

        show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ArrayAdapter<String> listAdapter = new ArrayAdapter<>(
                getContext(), android.R.layout.simple_list_item_1, items);
        listView.setAdapter(listAdapter);

        setCancelable(true);
        setCanceledOnTouchOutside(true);

        setContentView(listView);
        sizeToContent(listAdapter);
    }
}
