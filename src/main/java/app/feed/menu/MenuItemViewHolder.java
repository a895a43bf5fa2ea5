/*
 * Looks up the icon, title, count and right-icon views of a menu row once, and starts the count
 * and the right-icon container hidden. Any view missing from the layout is stored as null.
 */
package app.feed.menu;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evsanor.stlouis.android.hc.R;

public class MenuItemViewHolder {
    public final ImageView icon;
    public final TextView title;
    public final TextView count;
    public final ImageView iconRight;
    public final View iconRightParent;

    public MenuItemViewHolder(View v) {
        icon = (ImageView) v.findViewById(R.id.image);
        title = (TextView) v.findViewById(R.id.title);
        count = (TextView) v.findViewById(R.id.count);
        if (count != null) {
            count.setVisibility(View.GONE);
        }
        iconRight = (ImageView) v.findViewById(R.id.imageRight);
        iconRightParent = v.findViewById(R.id.imageRightParent);
        if (iconRightParent != null) {
            iconRightParent.setVisibility(View.GONE);
        }

    }
}
