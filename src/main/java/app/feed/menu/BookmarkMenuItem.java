/*
 * Menu item with a subtitle, shown in the two-line layout, whose icon and tint switch between the
 * filled and the outlined bookmark states. It reads the application context from the service
 * locator, both for its description string and for the theme tint attribute.
 */
package app.feed.menu;

import android.util.TypedValue;

import com.evsanor.stlouis.android.hc.R;

import app.di.ServiceLocator;

public class BookmarkMenuItem extends MenuItem2 {
    public String subtitle;

    public BookmarkMenuItem(int type, final int iconRes, final String title, final String subtitle, final MenuAction action) {
        super(type, iconRes, title, action);
        layoutRes = R.layout.menu_list_item_two_line;
        tintColor = R.color.menu_list_tint_light;
        this.subtitle = subtitle;
        description = ServiceLocator.getInstance().context.getResources().getString(R.string.save_to_collection);
    }

    /**
     * Call this after construction to set the state, because the constructor leaves the icon as
     * passed and the tint at the light menu tint.
     */
    public void setBookmarked(boolean isBookmarked) {
        TypedValue colorValue = new TypedValue();
        // With resolveRefs true, resourceId is filled only when the attribute points to a
        // resource. Otherwise it stays 0, and MenuAdapter then applies no tint.
        ServiceLocator.getInstance().context.getTheme().resolveAttribute(R.attr.colorTintPrimary, colorValue, true);
        this.iconRes = isBookmarked ? R.drawable.ic_bookmark_filled : R.drawable.ic_bookmark;
        // When not bookmarked, tintColor gets the color resource id the theme attribute resolves to,
        // like the bookmarked case.
        this.tintColor = isBookmarked ? R.color.pressreader_main_green : colorValue.resourceId;
    }
}
