/*
 * Mutable data for one menu row, read by MenuAdapter. Type selects a header (1), a spacer (2) or
 * an item row, and an ActionListener, a MenuAction or a ClickListener supplies the behaviour.
 */
package app.feed.menu;

import android.view.View;

public class MenuItem2 {

    public MenuItem2() {
    }

    /**
     * The parameter named clickListener is stored as actionListener, not as clickListener.
     */
    public MenuItem2(int type, final int iconRes, final String title, final String count, final ActionListener clickListener) {
        this.type = type;
        this.iconRes = iconRes;
        this.title = title;
        this.count = count;
        this.actionListener = clickListener;
    }

    public MenuItem2(int type, final int iconRes, final String title, MenuAction action) {
        this.type = type;
        this.iconRes = iconRes;
        this.title = title;
        this.action = action;
    }

    public interface ActionListener {
        void onAction(final View v, final MenuItem2 item, int position);
    }

    /**
     * When set, MenuAdapter hands it the row view and skips its own binding of icon, title and
     * count.
     */
    public interface ClickListener {
        void onClick(final View newView);
    }

    public MenuItem2(int type, final int iconRes, final String title, final String count, final boolean activated, final ActionListener clickListener) {
        this(type, iconRes, title, count, clickListener);
        this.activated = activated;
    }

    public String title;
    public String description;
    public ActionListener actionListener;
    public ClickListener clickListener;
    public MenuAction action;
    public int iconRes;
    public int type;
    public int layoutRes;
    public int tintColor;
    public boolean activated = false;
    /**
     * Disabled items are drawn grey, and their row view is disabled.
     */
    public boolean enabled = true;
    public boolean checked = false;
    public String count;
    public Object payload;
}
