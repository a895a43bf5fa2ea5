/*
 * Menu adapter for single-choice lists that uses radio and line-header layouts with the base
 * theme. After the parent binds a row, it shows the item's activated flag as the checked state of
 * a CheckedTextView title instead of as row activation.
 */
package app.feed.menu;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import com.evsanor.stlouis.android.hc.R;

import java.util.List;

public class RadioMenuAdapter extends MenuAdapter {

    public RadioMenuAdapter(final Context context, final List<MenuItem2> items) {
        super(context, items, R.style.Theme_Pressreader);
        itemLayout = R.layout.menu_list_item_light_radio;
        headerLayout = R.layout.menu_list_item_header_light_line;
    }

    @Override
    public View getView(final int position, final View v, final ViewGroup parent) {
        View view = super.getView(position, v, parent);
        // type 0: regular item row
        if (items.get(position).type == 0) {
            // Clears the activation the parent applied, so only the checked mark shows the
            // selection.
            view.setActivated(false);
            View title = view.findViewById(R.id.title);
            if (title instanceof CheckedTextView) {
                CheckedTextView text = (CheckedTextView) title;
                text.setChecked(items.get(position).activated);
            }

            View divider = view.findViewById(R.id.divider);
            if (divider != null) {
                // The divider shows only between two consecutive regular rows. The last row, and
                // rows before headers or spacers, hide it but keep its space.
                divider.setVisibility(position < getCount() - 1 && items.get(position + 1).type == 0 ? View.VISIBLE : View.INVISIBLE);
            }
        }
        return view;
    }
}
