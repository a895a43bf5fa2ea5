/*
 * List adapter that turns MenuItem2 entries into rows. Type 1 builds a header with a title and a
 * divider, and type 2 builds a 4 dp spacer. Every other type builds a themed item row with an
 * icon, title, count, subtitle and click handling. Header and spacer views are created on each
 * call, while item rows are reused when the recycled view's id matches the row's layout resource.
 * Each item either fills its own row through clickListener or is bound here, and then gets its tap
 * handler, enabled state and accessibility description.
 */
package app.feed.menu;

import android.content.Context;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.features.NewsApi;

import com.evsanor.stlouis.android.hc.R;

import java.util.List;

public class MenuAdapter extends BaseAdapter {

    /**
     * Wrapped in the chosen theme, so headers, spacers and color lookups use it.
     */
    public final Context context;
    public int itemLayout = R.layout.menu_list_item_light;
    public int headerLayout = R.layout.menu_list_item_header_light;
    /**
     * May be null, in which case getCount reports 0, but getItem and getView index it directly.
     */
    public List<? extends MenuItem2> items;

    public MenuAdapter(final Context context, final List<MenuItem2> items) {
        this.context = new ContextThemeWrapper(context, R.style.Theme_Pressreader_Light);
        this.items = items;
    }

    public MenuAdapter(final Context context, final List<MenuItem2> items, final int theme) {
        this.context = new ContextThemeWrapper(context, theme);
        this.items = items;
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0, so ids cannot tell rows apart.
        return 0;
    }


    @Override
    public View getView(final int position, View v, ViewGroup parent) {
        final MenuItem2 item = items.get(position);
        // A row's own layoutRes overrides the adapter default, as BookmarkMenuItem does with its
        // two-line layout.
        int layout = item.layoutRes != 0 ? item.layoutRes : itemLayout;
        // Clears the old description from a recycled view before the view is rebound.
        if (v != null) {
            v.setContentDescription(null);
        }
        // type 1: header row
        if (item.type == 1) {
            View headerView = LayoutInflater.from(context).inflate(headerLayout, parent, false);
            String text = item.title;
            TextView title = (TextView) headerView.findViewById(R.id.title);
            if (title != null) {
                if (text == null) {
                    title.setVisibility(View.GONE);
                } else {
                    title.setText(text);
                    title.setVisibility(View.VISIBLE);
                }
            }
            View divider = headerView.findViewById(R.id.divider);
            if (divider != null) {
                // The first header hides its divider, and later headers show it to separate
                // sections.
                divider.setVisibility(position != 0 ? View.VISIBLE : View.GONE);
            }
            return headerView;
        } else if (item.type == 2) {
            // type 2: spacer row
            LinearLayout view = new LinearLayout(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, NewsApi.dpToPx(4));
            view.setLayoutParams(params);
            return view;
        }

        // The view id is set to the layout resource id, so a recycled view is reused only if it
        // was inflated from the same layout; otherwise a new row is inflated with the base theme.
        if (v == null || v.getId() != layout) {
            v = LayoutInflater.from(new ContextThemeWrapper(context, R.style.Theme_Pressreader)).inflate(layout, parent, false);
            v.setId(layout);
        }

        v.setActivated(item.activated);

        if (items.get(position) instanceof BookmarkMenuItem) {
            BookmarkMenuItem mi = (BookmarkMenuItem) items.get(position);
            TextView subtitle = ((TextView) v.findViewById(R.id.subtitle));
            if (subtitle != null) {
                subtitle.setVisibility(TextUtils.isEmpty(mi.subtitle) ? View.GONE : View.VISIBLE);
                subtitle.setText(mi.subtitle);
            }
        }

        // A clickListener takes over binding: it receives the row view, and none of the icon,
        // title or count setup below runs.
        if (item.clickListener != null) {
            item.clickListener.onClick(v);
        } else {
            ImageView image = (ImageView) v.findViewById(R.id.image);
            TextView title = (TextView) v.findViewById(R.id.title);
            TextView count = (TextView) v.findViewById(R.id.count);
            if (count != null) {
                count.setVisibility(View.GONE);
            }
            ImageView imageRight = (ImageView) v.findViewById(R.id.imageRight);
            View imageRightParent = v.findViewById(R.id.imageRightParent);
            if (imageRightParent != null) {
                imageRightParent.setVisibility(View.GONE);
            }
            int disabledColor = R.color.grey_1;
            if (image != null) {
                image.setImageResource(item.iconRes);
                // The icon is white when enabled and grey when disabled, and a nonzero tintColor
                // replaces the white only for enabled items.
                image.setColorFilter(ContextCompat.getColor(context, item.enabled ? R.color.white : R.color.grey_1));
                if (item.tintColor != 0 && item.enabled) {
                    image.setColorFilter(ContextCompat.getColor(context, item.tintColor));
                }
            }

            if (title != null) {
                title.setText(item.title);
                title.setTextColor(ContextCompat.getColor(context, item.enabled ? R.color.white : disabledColor));
            }
            if (count != null) {
                // The count is shown only when it is non-empty, which undoes the hide done above.
                count.setText(item.count);
                count.setVisibility(TextUtils.isEmpty(item.count) ? View.GONE : View.VISIBLE);
            }
            if (imageRight != null) {
                imageRight.setImageResource(0);
                imageRightParent.setVisibility(View.GONE);
            }
        }
        // Drops a listener left over from a recycled row; if both actionListener and action are
        // set, the action listener is set second and replaces the first.
        v.setOnClickListener(null);
        if (item.actionListener != null) {
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    item.actionListener.onAction(view, item, position);
                }
            });
        }
        if (item.action != null) {
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    item.action.onAction();
                }
            });
        }

        v.setEnabled(item.enabled);

        String desc = !TextUtils.isEmpty(item.description) ? item.description : item.title;

        // The description falls back to the title, is prefixed with "Popup", and is null when both
        // the description and the title are empty.
        v.setContentDescription(!TextUtils.isEmpty(desc) ? "Popup" + desc : null);

        return v;
    }
}
